/*
 * Shows an empty-state screen picked by intent extras: the empty-store or the empty-shop-cart
 * panel is made visible, a title is set and, on request, a shop-cart icon with the session's item
 * count. onCreate must inject the views before readExtras, because readExtras changes the injected
 * layouts, and initViews then uses the title that readExtras may have replaced. gotoNextPage
 * routes on session state to the cart web page, to the empty-cart panel or to login.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;

public class ErrorActivity extends BaseActivity {

	@ViewInject(R.id.layout_emptyStore)
	private LinearLayout emptyStoreLayout;

	@ViewInject(R.id.layout_emptyShopCart)
	private LinearLayout emptyShopCartLayout;

	@ViewInject(R.id.btn_go)
	private Button goButton;

	private String type;
	private String title;
	private boolean showShopCart;

	/**
	 * The type extra picks which panel is shown; a missing or unknown type leaves both panels as
	 * the layout defines them. "emptyShopCart" also replaces any title extra with a fixed title. A
	 * missing show-cart flag reads as false.
	 */
	private void readExtras() {
		Intent intent = getIntent();
		type = intent.getStringExtra("EXTRA_KEY_TYPE");
		title = intent.getStringExtra("EXTRA_KEY_TITLE");
		title = intent.getStringExtra("EXTRA_KEY_TITLE");
		showShopCart = intent.getBooleanExtra("EXTRA_KEY_SHOW_SHOPCART", false);

		if ("emptyShopCart".equals(type)) {
			emptyShopCartLayout.setVisibility(View.VISIBLE);
			title = "购物车";
		} else if ("emptyStore".equals(type)) {
			emptyStoreLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		setBackButton();
		setTitleText(title);

		// The cart icon appears only when the caller asked for it, and it shows the count held by
		// the session at this moment.
		if (showShopCart) {
			setRightIcon(getUserSession().getShopCartCount(), new RetryClickListener(ErrorActivity.this));
		}
	}

	private void bindListeners() {
		goButton.setOnClickListener(new GoHomeClickListener(this));
	}

	/**
	 * The checks run in order. A cart count above zero opens the cart URL in WebActivity with
	 * request code 0. Otherwise a login flag of exactly 9 swaps to the empty-cart panel on this
	 * screen. Any other flag opens LoginActivity with request code 11. Example: count 0 and flag 9
	 * keep this screen open with the empty-cart panel shown.
	 */
	final void gotoNextPage() {
		if (getUserSession().getShopCartCount() > 0) {
			Intent intent = new Intent(ErrorActivity.this, WebActivity.class);
			intent.putExtra("extraUrl", getUserSession().getShopCartUrl());
			startActivityForResult(intent, 0);
		} else if (getUserSession().getLoginFlag() == 9) {
			emptyShopCartLayout.setVisibility(View.VISIBLE);
			emptyStoreLayout.setVisibility(View.GONE);
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), 11);
		}
	}

	/**
	 * The slide animation plays on every finish, whether it comes from back or from code.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);

		// This must run before readExtras, which uses the injected layouts.
		ViewUtils.inject(ErrorActivity.this);

		readExtras();
		initViews();
		bindListeners();
	}
}
