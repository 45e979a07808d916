/*
 * Forwards a click to goToShopCart on the activity held by the given SubCategoryHandler.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class SubCategoryCartClickListener implements View.OnClickListener {

	final SubCategoryHandler handler;

	SubCategoryCartClickListener(SubCategoryHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.goToShopCart();
	}

}
