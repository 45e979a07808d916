/*
 * Pages a fixed list of prebuilt guide views for a ViewPager. Each page's key object is the View
 * itself: it is added to the container when instantiated and removed when destroyed.
 */
package com.cydatra.android.community.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    final WelcomeActivity activity;
    private List<View> pages;

    public GuidePagerAdapter(final WelcomeActivity activity, final List<View> pages) {
        super();
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        container.addView(pages.get(position), 0);
        // Returning the page view itself as the key is what lets isViewFromObject compare by
        // identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Identity holds because instantiateItem hands back the same View that was added.
        return view == object;
    }

}
