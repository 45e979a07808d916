/*
 * Network-error path of the community search. It clears loading and the progress dialog, closes
 * the screen when groupKey is PAY, and always shows the network-error toast.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;

class SearchErrorListener implements ErrorListener {
	
	final SearchCommunityActivity activity;
	SearchErrorListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loading = false;
		LoadingDialogs.dismissProcessDialog();
		if ("PAY".equals(activity.groupKey)) {
			activity.finish();
		}
		// The toast uses activity.app rather than the activity, which may already be finishing.
		CommonUtils.showToast(activity.app,
				R.string.message_network_error);
	}
}
