/*
 * Builds a CordovaWebView as the fragment's whole view. It adds the URL parameters and whitelists
 * the resulting URL. It then sets up the settings and both clients and loads the page. After every
 * page load it injects the Cordova script and then calls nativePrepareEnd on the page. The host
 * activity must be a CordovaInterface.
 */
package com.cydatra.android.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydatra.android.community.util.CommonUtils;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * The property-order tab of OrderListActivity: the H5 page of the user's property orders, in a
 * Cordova web view whose plugins (pay among them) run through OrderListActivity.
 */
public class WYOrderFragment extends Fragment {

	static final String PROPERTY_ORDERS_URL = "http://m.community.example/mobile/html/property-orders.html";

	CordovaWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// The cast throws ClassCastException if the host activity is not a CordovaInterface.
		CordovaInterface cordova = (CordovaInterface) activity;
		String url = CommonUtils.buildUrlWithParams(PROPERTY_ORDERS_URL);
		// Config is set up and the built URL is whitelisted before the web view is made and loads
		// it.
		Config.init(activity);
		Config.addWhiteListEntry(url, true);
		webView = new CordovaWebView(activity);
		CommonUtils.configWebSettings(webView, activity);
		webView.setWebViewClient(new CordovaWebViewClient(cordova, webView) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The script is injected after every page finishes, and nativePrepareEnd is queued
				// after it. The two javascript loads run in order, so the page's function runs
				// once the script has been evaluated.
				webView.loadUrl("javascript:" + CommonUtils.readCordovaJs(activity));
				webView.loadUrl("javascript:nativePrepareEnd()");
			}
		});
		webView.setWebChromeClient(new CordovaChromeClient(cordova, webView));
		webView.loadUrl(url);
		return webView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// handleDestroy lets Cordova tear down this web view and its plugins; a later onCreateView
		// builds a new one.
		webView.handleDestroy();
	}
}
