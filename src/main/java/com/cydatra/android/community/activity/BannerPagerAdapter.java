/*
 * Pages a fixed list of prebuilt views into a ViewPager for SubCategoryActivity. Each page object
 * is the view itself: instantiateItem adds it, destroyItem removes it, and isViewFromObject
 * matches by identity.
 */
package com.cydatra.android.community.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	final SubCategoryActivity activity;

	private List<View> views;

	/**
	 * The list reference is kept as given, so every entry must be a View and the list must not
	 * shrink while the pager is showing it.
	 */
	public BannerPagerAdapter(SubCategoryActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Index 0 inserts the page first among the container's children. The same view is returned
		// so isViewFromObject can match it by reference.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
