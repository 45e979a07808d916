/*
 * Volley listener for the city list. It appends the returned cities to activity.cities, sorts them
 * by first letter, and only then builds a CitySelectAdapter, whose constructor relies on that
 * order to index the letters.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.model.City;
import com.cydatra.android.community.util.CommonUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

class CitySelectResponseListener implements Listener {

    final CitySelectActivity activity;

    CitySelectResponseListener(final CitySelectActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(final JSONObject json) {
        activity.hideLoading();
        // The letter index is shown before the code is checked, so it appears even on an error.
        activity.letterIndex.setVisibility(View.VISIBLE);
        final String code = json.optString("code");
        // Only the exact code ERROR counts as a failure; any other code, including an empty one,
        // goes on to read data.
        if ("ERROR".equals(code)) {
            CommonUtils.showToastText(activity, json.optString("message"));
        } else {
            final JSONObject data = json.optJSONObject("data");
            if (!CommonUtils.isJsonObjectEmpty(data)) {
                final JSONArray array = data.optJSONArray("cities");
                if (!CommonUtils.isJsonArrayEmpty(array)) {
                    for (int iterator = 0; iterator < array.length(); iterator++) {
                        final City city = new City();
                        final JSONObject cityJson = array.optJSONObject(iterator);
                        city.setName(cityJson.optString("name"));
                        city.setFirst(cityJson.optString("first"));
                        // Cities are added to the existing list, not a fresh one, so a second
                        // response would add to the first.
                        activity.cities.add(city);
                    }
                }
                Collections.sort(activity.cities, new CityFirstLetterComparator(this));

                activity.adapter = new CitySelectAdapter(activity, activity);
                activity.cityListView.setAdapter(activity.adapter);
            }
        }
    }

    @Override
    public void onResponse(final Object jsonObject) {
        handleResponse((JSONObject)jsonObject);
    }

}
