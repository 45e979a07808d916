package com.cydatra.android.community.activity;

import android.view.View;

class SubCategoryRetryClickListener implements View.OnClickListener {

	final SubCategoryHandler handler;

	SubCategoryRetryClickListener(SubCategoryHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.goToShopCart();
	}

}
