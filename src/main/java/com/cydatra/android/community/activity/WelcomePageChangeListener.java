/*
 * A page listener for the welcome guide pager whose three callbacks are empty, so dragging,
 * scrolling or selecting a page triggers nothing.
 */
package com.cydatra.android.community.activity;

import android.support.v4.view.ViewPager;

/**
 * The guide pages need nothing done when they turn.
 */
public class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

	final WelcomeActivity activity;

	public WelcomePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Called with the zero-based index of the page that became current.
	 */
	@Override
	public void onPageSelected(int position) {
	}
}
