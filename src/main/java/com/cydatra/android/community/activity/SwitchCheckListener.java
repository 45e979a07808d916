/*
 * Forwards each change of the on-site switch to ShopRegisterManagerActivity.toggleOnSiteFlag,
 * passing the activity's own onSiteFlag rather than the checked value the switch reports.
 */
package com.cydatra.android.community.activity;

import com.zuomj.android.widget.NSwitchButton;

/**
 * 上门服务开关: each tap turns the on-site service over and shows or hides its fields.
 */
final class SwitchCheckListener implements NSwitchButton.OnCheckedChangeListener {

	final ShopRegisterManagerActivity activity;

	SwitchCheckListener(ShopRegisterManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChange(boolean checked) {
		ShopRegisterManagerActivity.toggleOnSiteFlag(activity, activity.onSiteFlag);
	}
}
