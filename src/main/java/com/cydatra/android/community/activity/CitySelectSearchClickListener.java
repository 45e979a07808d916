/*
 * Leaves city selection for community search, starting it with EXTRA_KEY_FROM_CITY set and request
 * code 999.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class CitySelectSearchClickListener implements View.OnClickListener {

    final CitySelectActivity activity;

    CitySelectSearchClickListener(final CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // finish() only marks the activity to close, so the launch below still runs.
        activity.finish();
        final Intent intent = new Intent(activity, SearchCommunityActivity.class);
        intent.putExtra("EXTRA_KEY_FROM_CITY", true);
        activity.startActivityForResult(intent, 999);
    }

}
