package com.cydatra.android.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydatra.android.community.R;

/**
 * The property-order tab of OrderListActivity. No property-order list is served, so it shows the
 * empty page.
 */
public class WYOrderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_wy, container, false);
	}
}
