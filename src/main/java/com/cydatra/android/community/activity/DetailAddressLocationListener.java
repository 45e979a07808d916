package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.background.LocationCallback;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.util.CommonUtils;

class DetailAddressLocationListener implements LocationCallback {

	final SelectDetailAddressActivity activity;

	DetailAddressLocationListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationStart() {
		CommonUtils.showToast(activity, R.string.tv_text_locate_fail);

	}

	@Override
	public void onLocationReceived(Location location) {
		String locationCity = location.getLocationCity();
		// The comparison is exact and applies to the suffix-free city, so activity.city must hold
		// that form. A mismatch does nothing at all.
		if (activity.city.equals(CommonUtils.dropCitySuffix(locationCity))) {
			// 定位城市与所选城市一致
			activity.spinnerView.setVisibility(View.VISIBLE);
			activity.spinnerView.setText("附近地点");
			// 经纬度
			activity.latitude = location.getLatitude();
			// Both coordinates are set before searchAddresses is called, so they are in place when
			// it runs.
			activity.longitude = location.getLongitude();
			// 搜索附近地址
			activity.searchAddresses();
		}
	}

	@Override
	public void onLocationStop() {
		CommonUtils.showToast(activity, R.string.location_cancel);
	}
}
