/*
 * Search button. It ignores quick repeat taps through CommonUtils.isFastClick and shows a prompt
 * toast when the keyword is blank. Otherwise it hides the keyboard and starts a fresh search
 * (isRefresh false).
 */
package com.cydatra.android.community.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

class SearchSubmitClickListener implements View.OnClickListener {
	
	final SearchCommunityActivity activity;
	SearchSubmitClickListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View view) {
		if (!CommonUtils.isFastClick()) {
			// Reads the field again here instead of relying on activity.keyword, so the blank
			// check sees exactly what is typed now.
			activity.keyword = activity.keywordEdit.getText().toString();
			if (CommonUtils.isBlankString(activity.keyword)) {
				CommonUtils.showToast(activity,
						R.string.message_input_keyword);
			} else {
				try {
					InputMethodManager manager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(
							activity.keywordEdit.getWindowToken(), 0);
				} catch (Exception e) {
				}
				activity.requestSearch(activity.buildSearchParams(false), false);
			}
		}
	}
}
