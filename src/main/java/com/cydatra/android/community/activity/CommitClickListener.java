/*
 * Register button handler: it copies the form into the activity's fields, stops when getInputError
 * reports anything, and otherwise posts the phone, password and SMS code, leaving the reply to
 * activity.callback.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.StringUtils;

import java.util.HashMap;

/**
 * 注册: input that fails a check is refused with every failing message; otherwise the phone,
 * password and SMS code go to the gateway's register call.
 */
final class CommitClickListener implements View.OnClickListener {

	final UserRegisterNewActivity activity;

	CommitClickListener(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// readInputs must run first, because getInputError and the request below read the fields
		// it fills.
		activity.readInputs();
		String error = activity.getInputError();
		// Any non-empty error text blocks the request; the whole text is shown as one toast.
		if (!StringUtils.isEmpty(error)) {
			CommonUtils.showToastText(activity, error);
			return;
		}
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("phone", activity.phoneNumber);
		data.put("password", activity.password);
		data.put("smsCode", activity.validCode);
		HttpRequest request = new HttpRequest("http://data.service.example/gateway/user/register", data);
		new HttpTask(activity, R.string.register_committing, 0, R.string.register_fail,
				activity.callback).execute(request);
	}
}
