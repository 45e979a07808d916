/*
 * Pages through IndexFragment's mPagerList. The count and each page are read from that list on
 * every call, so the adapter sees the list as it is now and never copies it.
 */
package com.cydatra.android.community.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class IndexPagerAdapter extends FragmentStatePagerAdapter {

	public IndexPagerAdapter (IndexFragment fragment,FragmentManager fm) {
		super(fm);
		this.fragment=fragment;
	}
	final IndexFragment fragment;

	@Override
	public int getCount() {
		return fragment.mPagerList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentStatePagerAdapter may destroy off-screen pages and call getItem again for the
		// same position when it needs them back.
		return fragment.mPagerList.get(position);
	}

}
