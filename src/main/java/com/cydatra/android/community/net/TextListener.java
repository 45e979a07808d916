package com.cydatra.android.community.net;

import com.a.a.v;

/**
 * {@link TextRequest}使用的监听类
 */
class TextListener implements v<String> {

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
