/*
 * Back button on the community search screen; it finishes the activity without setting a result.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	
	final SearchCommunityActivity activity;
	SearchBackClickListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
