// Stand-in for Apache Cordova 3's CordovaWebView: a WebView whose pages call native plugins. A
// page's script calls cordovaBridge.exec(service, action, argsJson, callbackId) (exec below); the
// plugin that config.xml names for the service runs on the main thread, and each result reaches
// the page as cordova.callbackFromNative(callbackId, success, [message], keepCallback).
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView extends WebView {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
    private CordovaInterface cordova;

    public CordovaWebView(Context context) {
        super(context);
        setup();
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /** Private browsing is gone from WebView; the flag is ignored. */
    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        setup();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "cordovaBridge");
    }

    /** Set by the view's CordovaWebViewClient / CordovaChromeClient. */
    void setCordova(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    @JavascriptInterface
    public void exec(final String service, final String action, final String argsJson, final String callbackId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(() -> exec(service, action, argsJson, callbackId));
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        CordovaPlugin plugin = plugin(service);
        try {
            // Cordova reports these cases as CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION and
            // JSON_EXCEPTION; this stub answers all three with ERROR.
            if (plugin == null) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no plugin for " + service));
            } else if (!plugin.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "unknown action " + action));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
        }
    }

    // One instance of each service's plugin per view.
    private CordovaPlugin plugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        String className = Config.getPluginClass(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("CordovaWebView", "plugin " + className, e);
                return null;
            }
            plugin.cordova = cordova;
            plugin.webView = this;
            plugins.put(service, plugin);
        }
        return plugin;
    }

    void sendPluginResult(PluginResult result, String callbackId) {
        // Cordova queues results in its NativeToJsMessageQueue; this stub loads one javascript:
        // URL per result.
        final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ", "
                + (result.getStatus() == PluginResult.Status.OK) + ", [" + result.getMessage() + "], "
                + result.getKeepCallback() + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            main.post(() -> loadUrl(js));
        }
    }

    /** Hands a message to the host, as a plugin's cordova.onMessage does. */
    public Object postMessage(String id, Object data) {
        // Cordova first offers the message to each plugin's onMessage, and its postMessage returns
        // nothing.
        return cordova == null ? null : cordova.onMessage(id, data);
    }

    public void handleDestroy() {
        // Cordova's handleDestroy also fires the page's destroy event and calls each plugin's
        // onDestroy.
        plugins.clear();
        destroy();
    }
}
