/*
 * Handles a tap on one city row by returning that row's city name under the "cityName" extra with
 * RESULT_OK, then closing the selection screen.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CityItemClickListener implements View.OnClickListener {

    final CitySelectAdapter adapter;
    private final String cityName;

    /**
     * Each row gets its own listener holding that row's name.
     */
    CityItemClickListener(final CitySelectAdapter adapter, final String cityName) {
        this.adapter = adapter;
        this.cityName = cityName;
    }

    @Override
    public void onClick(final View v) {
        final Intent data = new Intent();
        data.putExtra("cityName", cityName);
        adapter.activity.setResult(Activity.RESULT_OK, data);
        adapter.activity.finish();
    }

}
