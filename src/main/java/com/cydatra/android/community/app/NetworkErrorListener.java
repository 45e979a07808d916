/*
 * Volley error callback for a screen: it hides the screen's loading indicators, finishes the
 * screen when it belongs to the PAY group, then shows a network-error toast through the
 * application context, which outlives the finished screen.
 */
package com.cydatra.android.community.app;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

class NetworkErrorListener implements ErrorListener {
	final BaseActivity activity;

	NetworkErrorListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		activity.hideLoading();
		if ("PAY".equals(activity.groupKey)) {
			activity.finish();
		}
		CommonUtils.showToast(activity.app, R.string.message_network_error);
	}
}
