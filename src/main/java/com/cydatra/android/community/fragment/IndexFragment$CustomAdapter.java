package com.cydatra.android.community.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class IndexFragment$CustomAdapter extends FragmentStatePagerAdapter {

	public IndexFragment$CustomAdapter (IndexFragment context,FragmentManager fm) {
		super(fm);
		fragment=context;
	}
	final IndexFragment fragment;

	@Override
	public int getCount() {
		return fragment.mPagerList.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		return fragment.mPagerList.get(arg0);
	}

}
