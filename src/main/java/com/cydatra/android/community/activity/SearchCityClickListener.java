package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class SearchCityClickListener implements View.OnClickListener {
	
	final SearchCommunityActivity activity;
	SearchCityClickListener(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View view) {
		// Sends locatedCity as "cityName". The chosen city comes back through onActivityResult under
		// REQUEST_CODE_CITY.
		Intent intentData = new Intent(activity, CitySelectActivity.class);
		intentData.putExtra("cityName", activity.locatedCity);
		activity.startActivityForResult(intentData, SearchCommunityActivity.REQUEST_CODE_CITY);
	}
}
