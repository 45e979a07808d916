/*
 * WebViewClient for OAuthWebViewActivity. It shows the progress bar while a page loads, sets
 * pageLoaded when loading finishes, and intercepts the redirect that carries the authorization
 * code.
 */
package com.cydatra.android.community.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d.a.a.a_2;
import com.cydatra.android.community.util.WeiboTokenStore;

/**
 * Shows the progress while the Weibo authorisation page loads. When the page redirects to the
 * redirect_uri, the authorisation code in it becomes the access token, which is kept through
 * WeiboTokenStore and used for the share.
 */
class OAuthWebViewClient extends WebViewClient {

	final OAuthWebViewActivity activity;

	OAuthWebViewClient(OAuthWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith("http://www.community.example")) {
			// Any other address loads normally in the WebView.
			return false;
		}
		// The code query parameter is passed to a_2 as it stands, along with 0; a redirect without
		// it passes null.
		a_2 accessToken = new a_2(Uri.parse(url).getQueryParameter("code"), 0);
		WeiboTokenStore.saveToken(activity, accessToken);
		activity.shareWeibo(accessToken);
		// Returning true stops the WebView from loading the redirect page.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
		activity.pageLoaded = true;
	}
}
