/*
 * A one-method callback that receives the clicked position as an int.
 */
package com.cydatra.android.community.widget;

public interface OnSimpleClickListener {

	void onSimpleClick(int position);
}
