// Stand-in for Apache Cordova 3's CordovaWebViewClient: the WebViewClient of a CordovaWebView.
// It makes cordova the host of the view's plugins; a link to a whitelisted http(s) page loads in
// the view, any other goes to the app that handles it.
package org.apache.cordova;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {

    private final CordovaInterface cordova;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        view.setCordova(cordova);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Cordova first offers the URL to its plugins' onOverrideUrlLoading; this stub skips that
        // step.
        String scheme = Uri.parse(url).getScheme();
        if (("http".equals(scheme) || "https".equals(scheme)) && Config.isUrlWhiteListed(url)) {
            return false;
        }
        try {
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("CordovaWebViewClient", "nothing opens " + url);
        }
        return true;
    }
}
