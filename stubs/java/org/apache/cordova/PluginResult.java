// Stand-in for Apache Cordova 3's PluginResult: a status and a JSON message for a page's callback.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    /**
     * Cordova's Status also has NO_RESULT, INVALID_ACTION, JSON_EXCEPTION and others.
     */
    public enum Status {
        OK, ERROR
    }

    private final Status status;
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.message = message.toString();
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    /** A kept callback stays open for further results. */
    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    /**
     * Cordova returns the status's ordinal as an int.
     */
    public Status getStatus() {
        return status;
    }

    /** The message as JSON text. */
    public String getMessage() {
        return message;
    }
}
