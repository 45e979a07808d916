/*
 * Overrides only onError of RequestListener: it logs the exception, closes the activity's share
 * progress dialog, shows 分享失败 and finishes the activity.
 */
package com.cydatra.android.community.activity;

import com.d.a.a.a.RequestListener;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

/**
 * Hears how the Weibo share of OAuthWebViewActivity ended.
 */
class ShareAuthListener implements RequestListener {

	final OAuthWebViewActivity activity;

	ShareAuthListener(OAuthWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		Logger.warn(e.getMessage(), e);
		activity.shareProgressDialog.dismiss();
		// The toast is tied to the application context, so it outlives the activity that is
		// finished next.
		CommonUtils.showToastText(activity.getApplicationContext(), "分享失败");
		activity.finish();
	}
}
