/*
 * Connects location updates to the community search. Only onLocationReceived passes the location
 * on to handleLocation, together with the keyword captured when this callback was built, so later
 * edits do not change it.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.R;
import com.cydatra.android.community.background.LocationCallback;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.util.CommonUtils;

class SearchLocationCallback implements LocationCallback {
	
	final SearchCommunityActivity activity;
	private final String keyword;
	
	SearchLocationCallback(SearchCommunityActivity activity, String keyword){
		this.activity=activity;
		this.keyword=keyword;
	}
	
	@Override
	public void onLocationStart() {
		// Start already puts the locate-fail text in the title and in a toast. Stop shows the
		// location_cancel toast and the same title.
		activity.setTitleText(activity.getString(R.string.tv_text_locate_fail));
		CommonUtils.showToast(activity, R.string.tv_text_locate_fail);
	}

	@Override
	public void onLocationReceived(Location curLocation) {
		activity.handleLocation(curLocation, keyword);
	}

	@Override
	public void onLocationStop() {
		CommonUtils.showToast(activity, R.string.location_cancel);
		activity.setTitleText(activity.getString(R.string.tv_text_locate_fail));
	}
}
