/*
 * Builds a scrolling list in code, requests the user's addresses with the session's user code as
 * userToken, and converts each entry in the reply to a UserAddress. The converted list is stored
 * in the AddressService before any rows are drawn, and a tapped row returns its UserAddress and
 * closes the screen.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.model.AddressInfo;
import com.cydatra.android.community.model.UserAddress;
import com.cydatra.android.community.service.AddressService;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the order's delivery address from the user's addresses (/user/getAddresses), handed back
 * in EXTRA_KEY_ADDRESS; the list also becomes the AddressService's, so the next order starts with
 * the default one.
 */
public class OrderAddressActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTitleText("选择收货地址");
		final LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("userToken", getUserSession().getUserCode());
		new HttpTask(this, -1, 0, 0, new ResponseListener() {

			@Override
			public void onSuccess(int taskCode, String responseText) {
				showAddresses(list, responseText);
			}
		}).execute(new HttpRequest("http://api.community.example/user/getAddresses", fields));
	}

	/**
	 * Runs on the reply; if any step of reading fails, the addresses read before the failure are
	 * kept and the rest are dropped.
	 */
	final void showAddresses(LinearLayout list, String responseText) {
		List<UserAddress> addresses = new ArrayList<UserAddress>();
		try {
			JSONArray array = new JSONObject(responseText).getJSONObject("data").getJSONArray("addresses");
			for (int i = 0; i < array.length(); i++) {
				AddressInfo info = new Gson().fromJson(array.getJSONObject(i).toString(), AddressInfo.class);
				UserAddress address = new UserAddress();
				// The id arrives as a string; one that is not a number throws and ends the loop.
				address.setAddressId(Long.parseLong(info.getAddressId()));
				address.setName(info.getName());
				address.setPhone(info.getPhone());
				address.setAddress(info.getAddress());
				address.setIsDefault(info.getIsDefault());
				// Every address is tagged with the logged-in user's code, not a value from the
				// reply.
				address.setUserCode(getLoginUser().getUserCode());
				addresses.add(address);
			}
		} catch (Exception e) {
			// an answer without addresses lists none
		}
		((AddressService) CacheManager.getInstance(this).getService(24))
				.setAddresses(getLoginUser().getUserCode(), addresses);
		// The AddressService call just above runs even when reading failed, so it can receive an
		// empty list.
		for (final UserAddress address : addresses) {
			TextView row = new TextView(this);
			row.setPadding(24, 24, 24, 24);
			// Each row shows the name and phone separated by two spaces, with the address on a
			// second line.
			row.setText(address.getName() + "  " + address.getPhone() + "\n" + address.getAddress());
			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The whole UserAddress goes back under EXTRA_KEY_ADDRESS with RESULT_OK.
					setResult(RESULT_OK, new Intent().putExtra("EXTRA_KEY_ADDRESS", address));
					finish();
				}
			});
			list.addView(row);
		}
	}
}
