/*
 * ScrollHandler calls this with the vertical offset, including while a fling settles.
 */
package com.cydatra.android.community.widget;

public interface OnScrollListener {

	void onScroll(int scrollY);
}
