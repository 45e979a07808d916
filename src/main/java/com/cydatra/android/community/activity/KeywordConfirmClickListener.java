package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.model.KeyWordAddress;
import com.cydatra.android.community.util.CommonUtils;

/**
 * 输入关键字模式时的确定按钮
 */
class KeywordConfirmClickListener implements View.OnClickListener {

	final SelectDetailAddressActivity activity;

	KeywordConfirmClickListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Because the text is trimmed first, input made only of spaces counts as blank.
		String keyword = activity.keywordEdit.getEditableText().toString().trim();
		if (CommonUtils.isBlankString(keyword)) {
			CommonUtils.showToastText(activity.getApplicationContext(), "关键字不得为空");
		} else {
			KeyWordAddress address = new KeyWordAddress();
			address.name = keyword;
			Intent intent = new Intent();
			intent.putExtra("SELECT_KEYWORD_ADDRESS", address);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
