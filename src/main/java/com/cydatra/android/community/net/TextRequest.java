/*
 * A GET request that decodes the response body as a string and delivers it through its listener.
 * The constructor installs a NoopErrorListener for errors and a TextListener for results, so by
 * default both outcomes are dropped. Callers can replace the public listener field before the
 * response arrives.
 */
package com.cydatra.android.community.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 基于volley的String类型返回请求，不支持请求参数的发送
 */
public class TextRequest extends Request<String> {

    public Listener<String> listener;

    public TextRequest(String url) {
        super(Method.GET, url, createErrorListener());
        listener = createListener();
    }

    protected static ErrorListener createErrorListener() {
        return new NoopErrorListener();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // Decoding uses the charset from the response headers. Any failure, not only a bad
            // encoding, becomes a ParseError, which the no-op error listener then ignores.
            String textString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(textString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;

    }

    private Listener<String> createListener() {
        return new TextListener(this);
    }

    protected void deliverText(String text) {
        listener.onResponse(text);
    }

    @Override
    protected void deliverResponse(String response) {
        deliverText(response);
    }

}
