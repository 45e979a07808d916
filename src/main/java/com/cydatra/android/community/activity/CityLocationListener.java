package com.cydatra.android.community.activity;

import com.cydatra.android.community.R;
import com.cydatra.android.community.background.LocationCallback;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.util.CommonUtils;

/**
 * 定位回调
 */
class CityLocationListener implements LocationCallback {

	final SelectAddressCityActivity activity;

	CityLocationListener(SelectAddressCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationStart() {
		CommonUtils.showToast(activity, R.string.tv_text_locate_fail);
	}

	@Override
	public void onLocationReceived(Location location) {
		// A blank city leaves both the label and currentLocation unchanged, so an earlier fix is
		// kept.
		if (!CommonUtils.isBlankString(location.getLocationCity())) {
			activity.currentCityText.setText("GPS定位当前城市: " + CommonUtils.dropCitySuffix(location.getLocationCity()));
			activity.currentLocation = location;
		}
	}

	@Override
	public void onLocationStop() {
		CommonUtils.showToast(activity, R.string.location_cancel);
	}
}
