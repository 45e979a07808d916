// Stand-in for Apache Cordova 3's CordovaPlugin: a native service that a page calls through
// CordovaWebView.exec. The web view creates it once and sets cordova and webView.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

    /**
     * Cordova sets these through initialize(cordova, webView), a hook this stub lacks.
     */
    public CordovaInterface cordova;
    public CordovaWebView webView;

    /** Returns false for an action the plugin does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** The result of an activity that the plugin started through cordova.startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
