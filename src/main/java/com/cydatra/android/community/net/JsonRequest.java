package com.cydatra.android.community.net;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础实用的JsonRequest
 */
public class JsonRequest extends p<JSONObject> {

    private v<JSONObject> listener;

    private String url;

    private Map<String, String> params;

    public JsonRequest(String url, v<JSONObject> listener, u errorListener,
            Map params) {
        super(1, url, errorListener);
        this.listener = listener;
        this.url = url;
        this.params = params;
    }

    @Override
    protected t<JSONObject> a(m response) {
        t<JSONObject> result;
        try {
            String ret = new String(response.b,
                    j.a(response.c));
            result = t.a(new JSONObject(ret),
                    j.a(response));
        } catch (UnsupportedEncodingException e) {
            result = t.a(new o(e));
        } catch (JSONException e) {
            result = t.a(new o(e));
        }
        return result;

    }

    protected void deliverJson(JSONObject json) {
        listener.onResponse(json);
    }

    @Override
    protected void b(JSONObject response) {
        deliverJson(response);
    }

    @Override
    protected Map<String, String> l() {
        if (url.equals("http://api.service.example/community/category")) {
            params.put("version", "1.0.1");
        } else {
            params.put("version", "1.0.0");
        }
        params.put("deviceId", CommonUtils.getDeviceId(GlobalApplication.getInstance()));
        params.put("appVersion", CommonUtils.getAppVersion(GlobalApplication.getInstance()) + "");
        return params;
    }

}
