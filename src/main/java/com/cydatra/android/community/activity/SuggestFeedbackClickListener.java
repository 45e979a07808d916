package com.cydatra.android.community.activity;

import android.os.Build;
import android.view.View;

import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.ChannelUtil;
import com.cydatra.android.community.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class SuggestFeedbackClickListener implements View.OnClickListener {

	final SuggestFeedbackActivity activity;

	SuggestFeedbackClickListener(SuggestFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Email is optional, so a blank field is sent as an empty contactWay.
		String email = activity.emailEditText.getEditableText().toString().trim();
		String suggestContent = activity.suggestContentEditText.getEditableText().toString().trim();
		if (CommonUtils.isBlankString(suggestContent)) {
			CommonUtils.showToastText(activity.getApplicationContext(), "请填写意见内容");
		} else if ("你来自哪里".equals(suggestContent)) {
			// 显示安装包渠道
			CommonUtils.showToastText(activity.getApplicationContext(),
					ChannelUtil.getChannelOrDefault(activity.getApplicationContext(), "home"));
			activity.finish();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("contactWay", email);
			map.put("opinion", suggestContent);
			// nickName is added only when the session's user name is non-null. A blank name is
			// still sent.
			if (activity.getUserSession().getUserName() != null) {
				map.put("nickName", activity.getUserSession().getUserName());
			}
			// 添加系统平台
			map.put("systemPlatform", "Android");
			// 添加系统版本
			map.put("systemVersion", Build.VERSION.RELEASE);
			// 添加应用版本
			map.put("appVersion", CommonUtils.getVersionName(activity.getApplicationContext()));
			// 添加设备类型
			map.put("deviceType", Build.MODEL);
			// 添加网络类型
			map.put("networkType", CommonUtils.getNetworkTypeName());

			String tel = activity.getUserSession().getUserPhone();
			// tel is always present: a blank or null phone becomes "" rather than being omitted.
			if (CommonUtils.isBlankString(tel)) {
				map.put("tel", "");
			} else {
				map.put("tel", tel);
			}
			JsonRequest request = new JsonRequest("http://api.example/feedback/addOpinion",
					new SuggestFeedbackSuccessListener(this), new SuggestFeedbackErrorListener(this), map);
			// Both SuggestFeedbackSuccessListener and SuggestFeedbackErrorListener call
			// activity.hideLoading when the request ends.
			activity.sendRequestWithProgress(request);
		}
	}

}
