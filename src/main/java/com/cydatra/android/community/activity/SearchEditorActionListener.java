/*
 * On any editor action from the keyword field, hides the soft keyboard and starts a fresh search
 * (isRefresh false) with the current parameters.
 */
package com.cydatra.android.community.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SearchCommunityActivity activity;
	SearchEditorActionListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
		// Hiding the keyboard is best effort: any exception is swallowed so the search still runs.
		try {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(activity.keywordEdit.getWindowToken(), 0);
		} catch (Exception e) {
		}
		activity.requestSearch(activity.buildSearchParams(false), false);
		return true;
	}
}
