/*
 * Confirms the located city as the address city. The city name, after CommonUtils.dropCitySuffix,
 * must exactly match a name in allCities. Only then is it returned to the caller with RESULT_OK
 * under TAG_SELECT_ADDRESS_CITY, and the screen finishes.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.util.CommonUtils;

class SelectCityConfirmListener implements View.OnClickListener {
	
	final SelectAddressCityActivity activity;
	SelectCityConfirmListener(SelectAddressCityActivity activity){this.activity=activity;}

	@Override
	public void onClick(View view) {
		Intent intent=new Intent();
		// With no location yet, a hint about location being off is shown and the screen stays
		// open.
		if (activity.currentLocation == null) {
			CommonUtils.showToastText(activity.getApplicationContext(),"您可能未开启定位功能");
		} else {
			String city = activity.currentLocation.getLocationCity();
			city = CommonUtils.dropCitySuffix(city);
			// A null or empty allCities means the list is not loaded, so the user is asked to
			// retry instead of being told the city is unavailable.
			if (activity.allCities != null && activity.allCities.size() > 0) {
				boolean cityOpen = false;
				for (int j = 0; j < activity.allCities.size(); j++) {
					String name = activity.allCities.get(j).getName();
					if (name.equals(city)) {
						cityOpen = true;
					}
				}
				if (!cityOpen) {
					CommonUtils.showToastText(activity.getApplicationContext(),"城市待开启,敬请期待");
					return;
				} else {
					intent.putExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY,
							city);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else {
				CommonUtils.showToastText(activity.getApplicationContext(),"城市列表未加载完全，请稍后重试");
			}
		}
	}
}
