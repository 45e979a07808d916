/*
 * Click handler for one row of the community search list. It makes the row's img_nick image
 * visible, sets the community's city to the activity's cityName and passes the community to
 * saveAndFinish.
 */
package com.cydatra.android.community.activity;

import android.view.View;
import android.widget.ImageView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.Community;

class CommunityItemClickListener implements View.OnClickListener {
	
	final CommunityListAdapter adapter;
	private final Community community;
	
	CommunityItemClickListener(CommunityListAdapter adapter, Community community){
		this.adapter=adapter;
		this.community=community;
	}
	
	@Override
	public void onClick(View v) {
		((ImageView) v.findViewById(R.id.img_nick)).setVisibility(View.VISIBLE);
		// Replaces the city that came from the search response with the city the screen currently
		// uses.
		community.setCity(adapter.activity.cityName);
		adapter.activity.saveAndFinish(community);
	}
}
