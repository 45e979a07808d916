// Stand-in for Apache Cordova 3's CallbackContext: hands a plugin's results to the page's callback.
package org.apache.cordova;

public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    /** A result without keepCallback closes the callback; later results are dropped. */
    public void sendPluginResult(PluginResult pluginResult) {
        // Cordova logs a warning here; this stub drops the result silently.
        if (finished) {
            return;
        }
        finished = !pluginResult.getKeepCallback();
        webView.sendPluginResult(pluginResult, callbackId);
    }
}
