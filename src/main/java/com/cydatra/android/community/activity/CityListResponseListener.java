package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.model.City;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市列表请求成功回调
 */
class CityListResponseListener implements com.android.volley.Response.Listener {

	final SelectAddressCityActivity activity;

	CityListResponseListener(SelectAddressCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		parseCityList((JSONObject) response);
	}

	/**
	 * 解析服务器返回的城市列表
	 * 
	 * @param response
	 *            服务器返回的json数据
	 */
	public void parseCityList(JSONObject response) {
		activity.hideLoading();
		// Any code other than "SUCCESS" only hides loading. The side bar keeps its visibility and
		// initCityList is not called.
		if ("SUCCESS".equals(response.optString("code"))) {
			activity.sideBar.setVisibility(View.VISIBLE);
			JSONObject data = response.optJSONObject("data");
			// With a SUCCESS code, both "cities" and "hotCities" must be present, since their
			// lengths are read without a null check.
			JSONArray cityArray = data.optJSONArray("cities");

			JSONArray hotcityArray = data.optJSONArray("hotCities");
			for (int i = 0; i < cityArray.length(); i++) {
				City city = new City();
				city.name = cityArray.optJSONObject(i).optString("name");
				// The first character of this value is what CityListAdapter.findPositionByInitial
				// matches against.
				city.first = cityArray.optJSONObject(i).optString("first");
				activity.allCities.add(city);
			}

			for (int i = 0; i < hotcityArray.length(); i++) {
				City city = new City();
				city.name = hotcityArray.optJSONObject(i).optString("name");
				city.first = hotcityArray.optJSONObject(i).optString("first");
				activity.hotCities.add(city);
			}

			activity.initCityList();
		}
	}

}
