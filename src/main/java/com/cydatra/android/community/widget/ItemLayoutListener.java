/*
 * ItemClickAdapter calls onItemClick once per click on the row it wraps.
 */
package com.cydatra.android.community.widget;

/**
 * Hears a tap on an ItemLayout row.
 */
public interface ItemLayoutListener {
	void onItemClick(ItemLayout item);
}
