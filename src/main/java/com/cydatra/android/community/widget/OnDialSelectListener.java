/*
 * A single-method callback, so a lambda can implement it.
 */
package com.cydatra.android.community.widget;

/**
 * Called with the index of the tapped item of an ActionSheetDialog.
 */
public interface OnDialSelectListener {

	void onItemSelected(int which);
}
