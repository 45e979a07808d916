/*
 * Handles a click for the address-selection screen by clearing the keyword field's hint and
 * showing its cursor.
 */
package com.cydatra.android.community.activity;

import android.view.View;

/**
 * 清空关键字提示的点击事件
 */
class ClearHintClickListener implements View.OnClickListener {

	final SelectDetailAddressActivity activity;

	ClearHintClickListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Reads the field straight from the activity, so keywordEdit must already be set when a
		// click arrives.
		activity.keywordEdit.setHint("");
		activity.keywordEdit.setCursorVisible(true);
	}
}
