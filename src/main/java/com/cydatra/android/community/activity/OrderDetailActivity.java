/*
 * Shows a single text view with the order code from the orderCode extra, under a back button and
 * title; a missing extra shows as the text null after the label.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cydatra.android.community.app.BaseActivity;

/**
 * An order just placed or last placed (extra orderCode): its code.
 */
public class OrderDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTitleText("订单详情");
		TextView code = new TextView(this);
		code.setPadding(24, 24, 24, 24);
		code.setText("订单号：" + getIntent().getStringExtra("orderCode"));
		setContentView(code);
	}
}
