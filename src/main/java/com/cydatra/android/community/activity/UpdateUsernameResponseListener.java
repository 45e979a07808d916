package com.cydatra.android.community.activity;

import android.content.Intent;

import org.json.JSONObject;

/**
 * 修改用户昵称
 */
class UpdateUsernameResponseListener implements com.android.volley.Response.Listener {

	final UpdateUsernameActivity activity;

	private final String username;

	UpdateUsernameResponseListener(UpdateUsernameActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onResponse(Object response) {
		handleUpdateResponse((JSONObject) response);
	}

	/**
	 * 处理更改昵称后台请求的返回
	 * 
	 * @param response
	 *            更改结果
	 * 
	 */
	public void handleUpdateResponse(JSONObject response) {
		activity.hideLoading();
		// The username captured when the request was built is the value written. A non-SUCCESS
		// code only hides loading and keeps the screen open.
		if ("SUCCESS".equals(response.optString("code"))) {
			// 更改数据库中的用户信息
			activity.getUserSession().setUserName(username);
			// Saving comes before the broadcast, so receivers that read the stored session see the
			// new name.
			activity.getUserSession().save(activity.getApplicationContext());
			// 发送更新广播
			Intent intent = new Intent("updating");
			activity.localBroadcastManager.sendBroadcast(intent);

			activity.finish();
		}
	}

}
