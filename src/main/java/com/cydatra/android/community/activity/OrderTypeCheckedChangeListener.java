/*
 * Reacts to the order list's radio group: rb_order_wy shows the activity's Wy fragment,
 * rb_order_hzs shows its Hzs fragment, and any other checked id does nothing.
 */
package com.cydatra.android.community.activity;

import android.widget.RadioGroup;

import com.cydatra.android.community.R;

/**
 * Switches the order list between the property orders and the partner-store orders.
 */
class OrderTypeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final OrderListActivity activity;
	OrderTypeCheckedChangeListener(OrderListActivity activity){this.activity=activity;}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_order_wy) {
			activity.showWyFragment();
		} else if (checkedId == R.id.rb_order_hzs) {
			activity.showHzsFragment();
		}
	}
}
