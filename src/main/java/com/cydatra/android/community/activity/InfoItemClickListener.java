/*
 * Handles a tap on one info row. It routes the message's action URL through CommonUtils.handleUrl,
 * marks the message as read and refreshes the list.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.model.Message;
import com.cydatra.android.community.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

final class InfoItemClickListener implements View.OnClickListener {

    private final int position;
    final InfoAdapter adapter;

    InfoItemClickListener(InfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The message is looked up by position when the click happens, so it reads the activity's
        // list as it is at that moment.
        Message message = adapter.activity.messages.get(position);

        String label = message.getSubTitle();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accessType", "US");
        // The subtitle serves both as the page title passed to handleUrl and as the singleTitle
        // parameter, alongside the fixed accessType US.
        params.put("singleTitle", label);

        CommonUtils.handleUrl(label, message.getActionUrl(), adapter.activity, params);

        // Setting clicked and then notifying the adapter makes InfoAdapter hide this row's red tag
        // on its next bind. The null check covers an activity whose adapter has not been created
        // yet.
        message.setClicked(true);
        if (adapter.activity.adapter != null) {
            adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
