/*
 * Customizes the Cordova web view's browser callbacks for the web activity. It grants geolocation
 * to the requesting origin, turns JavaScript alerts into toasts and chooses the title bar text;
 * confirm and prompt keep Cordova's default handling.
 */
package com.cydatra.android.community.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.cydatra.android.community.util.CommonUtils;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

class WebChromeClientImpl extends CordovaChromeClient {

    final WebActivity activity;

    WebChromeClientImpl(final WebActivity activity, final CordovaInterface cordova,
            final CordovaWebView appView) {
        super(cordova, appView);
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        // Grants access without retaining it (retain false), so each later prompt is answered here
        // again.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message,
            final JsResult result) {
        CommonUtils.showToastText(activity, message);
        // confirm() lets the page's alert() call return; the toast itself does not block the
        // script.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView view, final String url, final String message,
            final JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(final WebView view, final String url,
            final String message, final String defaultValue,
            final JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        // Title rules: a non-blank singleTag always wins. Otherwise a non-blank titleText is kept;
        // a blank titleText takes the page title, or activity.title when that is blank too.
        // Example: blank singleTag, null titleText, page title "Shop" sets titleText to "Shop",
        // which later pages keep.
        if (!CommonUtils.isBlankString(activity.singleTag)) {
            activity.setTitleText(activity.singleTag);
        } else {
            if (CommonUtils.isBlankString(activity.titleText)) {
                if (!CommonUtils.isBlankString(title)) {
                    activity.titleText = title;
                } else {
                    activity.titleText = activity.title;
                }
                activity.setTitleText(activity.titleText);
            } else {
                activity.setTitleText(activity.titleText);
            }
        }
    }

}
