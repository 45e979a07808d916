/*
 * Confirms the automatically chosen community. If selectedCommunity exists and has a code, it is
 * saved and the screen finishes. Otherwise the message_use_cur_location toast is shown.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

class LocateClickListener implements View.OnClickListener {
	
	final SearchCommunityActivity activity;
	LocateClickListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedCommunity != null && activity.selectedCommunity.getCode() != null) {
			activity.saveAndFinish(activity.selectedCommunity);
		} else {
			CommonUtils.showToast(activity, R.string.message_use_cur_location);
		}
	}
}
