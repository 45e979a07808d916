/*
 * A listener bound to a TextRequest that forwards each string response to onText, which does
 * nothing unless a subclass overrides it.
 */
package com.cydatra.android.community.net;

import com.android.volley.Response.Listener;

/**
 * {@link TextRequest}使用的监听类
 */
class TextListener implements Listener<String> {

    final TextRequest owner;

    TextListener(TextRequest owner) {
        this.owner = owner;
    }

    public void onText(String text) {

    }

    @Override
    public void onResponse(String response) {
        onText(response);
    }

}
