// Stand-in for Apache Cordova 3's CordovaChromeClient: the WebChromeClient of a CordovaWebView;
// it makes cordova the host of the view's plugins. The hooks are WebChromeClient's.
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {

    /**
     * Cordova's class also overrides the JavaScript dialog hooks.
     */
    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
        view.setCordova(cordova);
    }
}
