package com.cydatra.android.community.activity;

import android.support.v4.view.ViewPager;

public class SubCategoryPageChangeListener implements ViewPager.OnPageChangeListener {

	final SubCategoryActivity activity;

	public SubCategoryPageChangeListener(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The modulo folds any position into 0..size-1. For example, position 7 with 3 pages gives
		// 1. An empty pageViews would divide by zero.
		activity.setImageBackground(position % activity.pageViews.size());
	}
}
