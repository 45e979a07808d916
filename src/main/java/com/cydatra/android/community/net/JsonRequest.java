/*
 * A Volley POST request that sends form parameters and hands the reply to a listener as a
 * JSONObject. Volley calls getParams to build the body, which adds version, deviceId and
 * appVersion to the caller's map. parseNetworkResponse decodes the bytes off the main thread, and
 * deliverResponse passes the result through deliverJson to the listener.
 */
package com.cydatra.android.community.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础实用的JsonRequest
 */
public class JsonRequest extends Request<JSONObject> {

    private Listener<JSONObject> listener;

    private String url;

    private Map<String, String> params;

    /**
     * params must not be null: getParams writes into this same map, so the caller's map gains the
     * extra keys.
     */
    public JsonRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener,
            Map params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.url = url;
        this.params = params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // The charset comes from the response headers, and Volley falls back to ISO-8859-1
            // when none is given. A bad encoding or non-JSON text becomes a ParseError that goes
            // to the error listener.
            String ret = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(ret),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;

    }

    protected void deliverJson(JSONObject json) {
        listener.onResponse(json);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        deliverJson(response);
    }

    @Override
    protected Map<String, String> getParams() {
        // Only this exact URL string gets version 1.0.1; any other string, even one that differs
        // only in scheme, gets 1.0.0.
        if (url.equals("http://api.service.example/community/category")) {
            params.put("version", "1.0.1");
        } else {
            params.put("version", "1.0.0");
        }
        params.put("deviceId", CommonUtils.getDeviceUuid(GlobalApplication.getInstance()));
        params.put("appVersion", CommonUtils.getVersionName(GlobalApplication.getInstance()) + "");
        return params;
    }

}
