/*
 * Gives Gson the full List<Message> type for InfoListListener's parse. The listener field is
 * stored but does not affect the type.
 */
package com.cydatra.android.community.activity;

import com.google.gson.reflect.TypeToken;
import com.cydatra.android.community.model.Message;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<Message>> {
    final InfoListListener listener;

    MessageListTypeToken(InfoListListener listener) {
        this.listener = listener;
    }
}
