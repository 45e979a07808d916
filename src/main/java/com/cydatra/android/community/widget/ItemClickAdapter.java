/*
 * Binds the ItemLayout at construction, so one ItemLayoutListener can serve many rows and still
 * learn which row was tapped.
 */
package com.cydatra.android.community.widget;

import android.view.View;

/**
 * Passes a tap on an ItemLayout's row to its ItemLayoutListener.
 */
class ItemClickAdapter implements View.OnClickListener {
	private final ItemLayout item;
	private final ItemLayoutListener listener;

	ItemClickAdapter(ItemLayout item, ItemLayoutListener listener) {
		this.item = item;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onItemClick(item);
	}
}
