/*
 * Pager adapter over a list of ready-made views. setViews swaps the list, refreshes the pager and
 * attaches this adapter to it on first use.
 */
package com.cydatra.android.community.util.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cydatra.android.community.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The old home's banner pages: one view a banner, shown by the pager it was made for.
 */
public class BannerAdapter extends PagerAdapter {

	private final MyViewPager pager;

	/**
	 * Starts empty, so getCount is 0 before setViews. The list is held, not copied, so changes to
	 * it need another setViews.
	 */
	private List<View> views = new ArrayList<View>();

	public BannerAdapter(MyViewPager pager) {
		this.pager = pager;
	}

	public void setViews(List<View> views) {
		this.views = views;
		notifyDataSetChanged();
		// The adapter is attached only when not already set, so repeat calls just refresh.
		if (pager.getAdapter() != this) {
			pager.setAdapter(this);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page's own view is added and returned, which is why isViewFromObject can compare by
		// identity.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
		// a new list always shows.
		return POSITION_NONE;
	}
}
