package com.cydatra.android.community.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;

class SubCategoryWebViewClient extends CordovaWebViewClient {

	final SubCategoryActivity activity;

	SubCategoryWebViewClient(SubCategoryActivity activity, CordovaInterface cordova, CordovaWebView view) {
		super(cordova, view);
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LoadingDialogs.dismissProcessDialog();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// 其他加载工作
		activity.webView.loadUrl("javascript:" + CommonUtils.readCordovaJs(activity));
		// 准备就绪
		activity.webView.loadUrl("javascript:nativePrepareEnd()");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The loadingShown flag limits the dialog to the first page start, so later navigations in
		// the same view show none.
		if (!activity.loadingShown) {
			LoadingDialogs.showLoading(activity);
			activity.loadingShown = true;
		}
	}
}
