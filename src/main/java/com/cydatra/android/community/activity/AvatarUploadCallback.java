/*
 * Handles the result of an avatar upload sent through the xUtils HTTP client. A successful upload
 * makes PersonalProfileActivity fetch the user info again through loadUserInfo. A failure shows
 * the upload-failed toast. Start and progress events do nothing.
 */
package com.cydatra.android.community.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

class AvatarUploadCallback extends RequestCallBack<String> {
	
	final PersonalProfileActivity activity;
	AvatarUploadCallback(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.loadUserInfo();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		CommonUtils.showToast(activity.getApplicationContext(),
				R.string.upload_head_photo_fail);
	}
}
