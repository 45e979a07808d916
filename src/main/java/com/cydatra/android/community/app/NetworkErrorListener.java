package com.cydatra.android.community.app;

import com.a.a.aa;
import com.a.a.u;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Clears loading, closes the screen only when it is in the PAY group, then shows a network error
 * toast.
 */
class NetworkErrorListener implements u {
	final BaseActivity activity;

	NetworkErrorListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(aa volleyError) {
		activity.hideLoading();
		if ("PAY".equals(activity.groupKey)) {
			activity.finish();
		}
		CommonUtils.showToast(activity.app, R.string.message_network_error);
	}
}
