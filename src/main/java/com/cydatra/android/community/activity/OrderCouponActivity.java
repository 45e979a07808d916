/*
 * Shows a list of coupon titles that starts with a no-coupon row, and ends by handing the chosen
 * row's coupon back to the caller. The adapter's titles and the coupons list are kept in step by
 * index, so a tapped position picks the matching JSON object. onCreate seeds both with the first
 * row and builds the list, then posts the user code, store code, total price and type. The reply
 * is appended by showCoupons.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the order's coupon (extras type, storeCode, totalPrice) from the user's coupons that the
 * gateway finds usable for that store and price (/gateway/coupon/list), handed back in COUPON_CODE,
 * COUPON_VALUE and COUPON_TITLE; the first row, "不使用优惠券", hands back an empty code.
 */
public class OrderCouponActivity extends BaseActivity {

	/**
	 * Parallel to the adapter: entry i is the coupon behind row i, so both must always grow
	 * together.
	 */
	private final List<JSONObject> coupons = new ArrayList<JSONObject>();

	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTitleText("选择优惠券");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		adapter.add("不使用优惠券");
		// An empty object stands for the no-coupon row, so optDouble falls back to a value of 0
		// for it.
		coupons.add(new JSONObject());
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject coupon = coupons.get(position);
				setResult(RESULT_OK, new Intent().putExtra("COUPON_CODE", coupon.optString("code"))
						.putExtra("COUPON_VALUE", coupon.optDouble("value", 0))
						.putExtra("COUPON_TITLE", adapter.getItem(position)));
				finish();
			}
		});
		setContentView(list);
		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("userCode", getLoginUser().getUserCode());
		fields.put("storeCode", getIntent().getStringExtra("storeCode"));
		fields.put("totalPrice", getIntent().getStringExtra("totalPrice"));
		// The type extra defaults to 0 when the caller gives none.
		fields.put("type", getIntent().getIntExtra("type", 0));
		new HttpTask(this, -1, 0, 0, new ResponseListener() {

			@Override
			public void onSuccess(int taskCode, String responseText) {
				showCoupons(responseText);
			}
		}).execute(new HttpRequest("https://data.shop.example/gateway/coupon/list", fields));
	}

	final void showCoupons(String responseText) {
		try {
			JSONArray array = new JSONObject(responseText).getJSONObject("data").getJSONArray("coupons");
			for (int i = 0; i < array.length(); i++) {
				JSONObject coupon = array.getJSONObject(i);
				// The title is read before either add. A coupon without one throws before the
				// adapter or the list is touched, so the two keep the same length, and the coupons
				// read before it stay shown.
				adapter.add(coupon.getString("title"));
				coupons.add(coupon);
			}
		} catch (Exception e) {
			// an answer without coupons lists only "不使用优惠券"
		}
	}
}
