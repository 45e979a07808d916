package com.cydatra.android.community.net;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;

import java.io.UnsupportedEncodingException;

/**
 * 基于volley的String类型返回请求，不支持请求参数的发送
 */
public class TextRequest extends p<String> {

    public v<String> listener;

    public TextRequest(String url) {
        super(0, url, createErrorListener());
        listener = createListener();
    }

    protected static u createErrorListener() {
        return new NoopErrorListener();
    }

    @Override
    protected t<String> a(m response) {
        t<String> result;
        try {
            String textString = new String(response.b,j.a(response.c));
            result = t.a(textString, j.a(response));
        } catch (UnsupportedEncodingException e) {
            result = t.a(new o(e));
        } catch (Exception e) {
            result = t.a(new o(e));
        }
        return result;

    }

    private v<String> createListener() {
        return new TextListener(this);
    }

    protected void deliverText(String text) {
        listener.onResponse(text);
    }

    @Override
    protected void b(String response) {
        deliverText(response);
    }

}
