/*
 * Tapping the keyword field clears its hint and makes the cursor visible, ready for typing.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class SearchInputClickListener implements View.OnClickListener {
	
	final SearchCommunityActivity activity;
	SearchInputClickListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View view) {
		activity.keywordEdit.setHint("");
		activity.keywordEdit.setCursorVisible(true);
	}
}
