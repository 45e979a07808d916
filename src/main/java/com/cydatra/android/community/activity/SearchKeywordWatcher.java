/*
 * Runs a live search on each edit of the keyword field. Non-blank text starts a fresh search
 * (isRefresh false). Blank text empties the result list instead.
 */
package com.cydatra.android.community.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cydatra.android.community.util.CommonUtils;

class SearchKeywordWatcher implements TextWatcher {
	
	final SearchCommunityActivity activity;
	SearchKeywordWatcher(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void afterTextChanged(Editable edt) {
		// Copies the text into activity.keyword, which CommunitySearchResponseHandler checks
		// before it updates pagination.
		activity.keyword = activity.keywordEdit.getText().toString();
		if (!CommonUtils.isBlankString(activity.keyword)) {
			activity.requestSearch(activity.buildSearchParams(false), false);
		} else {
			if (activity.communities != null) {
				activity.communities.clear();
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
