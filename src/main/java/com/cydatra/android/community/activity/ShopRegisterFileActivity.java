/*
 * Fills four text fields from the incoming shop, or from an empty Shop when none is passed, and on
 * save copies the trimmed text back into that Shop. The account extra then decides the path. With
 * an account, the shop gets it as user phone, becomes the shared store session and is passed to
 * ShopRegisterManagerActivity. Without one, its values go back as the result, and the screen
 * finishes in both cases.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.Shop;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 店铺基本资料: the shop's name, address and two phones. Started with an "account" (a merchant
 * just registered) it makes that account's shop and opens the shop's management with it; started
 * with a "shop" it shows that shop's file and hands the edits back (storeName, address, phone1,
 * phone2, longitude, latitude).
 */
public class ShopRegisterFileActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.store_name_et)
	private EditText storeNameEt;
	@ViewInject(R.id.address_et)
	private EditText addressEt;
	@ViewInject(R.id.phone1_et)
	private EditText phone1Et;
	@ViewInject(R.id.phone2_et)
	private EditText phone2Et;
	@ViewInject(R.id.save_btn)
	private Button saveBtn;

	/**
	 * Non-null only when the screen was started with an account extra; this alone chooses the save
	 * path.
	 */
	private String account;

	/**
	 * Never null after onCreate, since a missing extra is replaced by a new Shop.
	 */
	private Shop shop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_register_file);
		setTitleText(R.string.title_shop_basic_file);
		setBackButton();
		account = getIntent().getStringExtra("account");
		shop = (Shop) getIntent().getSerializableExtra("shop");
		if (shop == null) {
			shop = new Shop();
		}
		storeNameEt.setText(shop.getStoreName());
		addressEt.setText(shop.getAddress());
		phone1Et.setText(shop.getPhone1());
		phone2Et.setText(shop.getPhone2());
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		shop.setStoreName(storeNameEt.getText().toString().trim());
		shop.setAddress(addressEt.getText().toString().trim());
		shop.setPhone1(phone1Et.getText().toString().trim());
		shop.setPhone2(phone2Et.getText().toString().trim());
		if (account != null) {
			shop.setUserPhone(account);
			storeSession = shop;
			Intent intent = new Intent(this, ShopRegisterManagerActivity.class);
			intent.putExtra("shop", shop);
			intent.putExtra("userPhone", account);
			startActivity(intent);
		} else {
			Intent data = new Intent();
			data.putExtra("storeName", shop.getStoreName());
			data.putExtra("address", shop.getAddress());
			data.putExtra("phone1", shop.getPhone1());
			data.putExtra("phone2", shop.getPhone2());
			// Longitude and latitude go back as they came in, since this screen has no fields for
			// them.
			data.putExtra("longitude", shop.getLongitude());
			data.putExtra("latitude", shop.getLatitude());
			setResult(Activity.RESULT_OK, data);
		}
		// Finishing in both paths also takes this screen off the back stack once the manager
		// screen opens.
		finish();
	}
}
