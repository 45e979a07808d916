/*
 * Handles one page of the info list for InfoActivity. On SUCCESS it advances the page counter and
 * sets whether pull-to-load-more stays enabled from isNoMore. It then parses the messages array
 * with Gson, appends the result to activity.messages and refreshes the adapter. Any other code
 * shows the server's message.
 */
package com.cydatra.android.community.activity;

import java.lang.reflect.Type;
import java.util.List;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.cydatra.android.community.model.Message;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class InfoListListener implements Listener<JSONObject> {

    final InfoActivity activity;

    InfoListListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        String code = jsonObject.optString("code");
        if ("SUCCESS".equals(code)) {

            // The page counter advances on every SUCCESS reply, before the data is checked, so the
            // next request always asks for the following page.
            activity.page += 1;
            JSONObject data = jsonObject.optJSONObject("data");
            // A reply without data is treated as the end of the list: the load-more spinner stops
            // and further loading is turned off.
            if (data == null) {
                activity.listView.stopLoadMore();
                activity.listView.setPullLoadEnable(false);
                return;
            }

            boolean isLastPage = data.optBoolean("isNoMore");
            if (isLastPage) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }

            JSONArray jsonArray = data.optJSONArray("messages");
            // A missing messages array becomes "[]", so Gson yields an empty list and addAll adds
            // nothing.
            String jsonStr = jsonArray == null ? "[]" : jsonArray.toString();
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic List<Message> type at runtime, so Gson
            // builds Message objects rather than generic maps.
            Type listType = new MessageListTypeToken(this).getType();
            List<Message> messages = gson.fromJson(jsonStr, listType);

            // New items are appended rather than replacing the list, so pages build up one after
            // another.
            activity.messages.addAll(messages);
            activity.adapter.notifyDataSetChanged();

        } else {
            CommonUtils.showToastText(activity.getApplicationContext(),
                    jsonObject.optString("message"));
        }
    }
}
