/*
 * Drives the loading indicator around page loads in the Cordova web view and injects the app's
 * Cordova script after each page finishes. Mall-site pages use the LoadingDialogs process dialog.
 * Other pages use the activity's own loading view, kept visible until at least 500 ms after this
 * client was created.
 */
package com.cydatra.android.community.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

class WebViewClientImpl extends CordovaWebViewClient {

    final WebActivity activity;
    /**
     * Set once at construction and never reset, so the 500 ms minimum counts from creation, not
     * from each page start.
     */
    long startTime = System.currentTimeMillis();

    WebViewClientImpl(final WebActivity activity, final CordovaInterface cordova,
            final CordovaWebView appView) {
        super(cordova, appView);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (!activity.isMallSite) {
            if (System.currentTimeMillis() - startTime > 500) {
                activity.hideLoading();
            } else {
                // Example: finishing 200 ms after startTime posts delayedTask to run 300 ms later;
                // once more than 500 ms have passed, loading hides at once.
                activity.uiHandler.postDelayed(activity.delayedTask, 500 - (System.currentTimeMillis() - startTime));
            }
        } else {
            LoadingDialogs.dismissProcessDialog();
        }
        // Order matters: the injected script is loaded before nativePrepareEnd() is called.
        activity.webView.loadUrl("javascript:" + CommonUtils.readCordovaJs(activity));
        activity.webView.loadUrl("javascript:nativePrepareEnd()");
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // loadingShown ensures the indicator is shown only on the first page start that sees it
        // false; this method never clears it.
        if (!activity.loadingShown) {
            if (activity.isMallSite) {
                LoadingDialogs.showLoading(activity);
            } else {
                // Other access types pass 0 instead of a message resource.
                if ("H5".equals(activity.accessType)) {
                    activity.showLoading(R.string.msg_h5_loading);
                } else {
                    activity.showLoading(0);
                }
            }
            activity.loadingShown = true;
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
            final String description,
            final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors end loading exactly as a finished page does, so a failed load does not leave the
        // indicator up.
        if (!activity.isMallSite) {
            if (System.currentTimeMillis() - startTime > 500) {
                activity.hideLoading();
            } else {
                activity.uiHandler.postDelayed(activity.delayedTask, 500 - (System.currentTimeMillis() - startTime));
            }
        } else {
            LoadingDialogs.dismissProcessDialog();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
