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
    public void destroyItem(final ViewGroup arg0, final int arg1, final Object arg2) {
        arg0.removeView(pages.get(arg1));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup arg0, final int arg1) {
        arg0.addView(pages.get(arg1), 0);
        return pages.get(arg1);
    }

    @Override
    public boolean isViewFromObject(final View arg0, final Object arg1) {
        return arg0 == arg1;
    }

}
