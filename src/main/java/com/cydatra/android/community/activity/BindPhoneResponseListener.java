/*
 * Volley listener for BindPhoneActivity's reload of the user. The success path writes session
 * state before anything observes it, while the failure path only shows a message, so the user can
 * try again.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONObject;

/**
 * 绑定手机后重新加载的用户信息：保存绑定的手机号，通知其他界面更新，并把绑定结果bind_result交给打开本界面的页面
 */
final class BindPhoneResponseListener implements Listener<JSONObject> {

    final BindPhoneActivity activity;

    BindPhoneResponseListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        activity.hideLoading();
        if ("SUCCESS".equals(jsonObject.optString("code"))) {
            String bindPhone = jsonObject.optJSONObject("data").optString("bindPhone");
            // The session is saved before the "update" broadcast, so receivers that read it again
            // see the bound phone.
            activity.getUserSession().setPhoneBound(true);
            activity.getUserSession().setBindPhone(bindPhone);
            activity.getUserSession().save(activity.getApplicationContext());
            activity.localBroadcastManager.sendBroadcast(new Intent("update"));

            Intent result = new Intent();
            result.putExtra(BindPhoneActivity.bindResultKey, true);
            // setResult must come before finish, or the caller would not get bind_result.
            activity.setResult(BindPhoneActivity.RESULT_OK, result);
            activity.finish();
        } else {
            CommonUtils.showToastText(activity.getApplicationContext(), jsonObject.optString("message"));
        }
    }
}
