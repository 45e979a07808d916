/*
 * Turns a community search response into Community objects and merges them into
 * SearchCommunityActivity's list, pull-to-load state and page counter. If the activity has no
 * selected community yet, the first result becomes the selection. In the help flow the screen then
 * finishes with that selection at once. The ERROR branch and an empty data object only stop the
 * list's refresh and load-more animations. loading is cleared at the end of every response.
 */
package com.cydatra.android.community.activity;


import com.android.volley.Response.Listener;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CommunitySearchResponseHandler implements Listener {
	
	final SearchCommunityActivity activity;
	/**
	 * When keyword is not blank, false clears the list and resets page to 1 before the results are
	 * added. True keeps the existing rows and only stops the load-more animation.
	 */
	private final boolean isRefresh;
	
	CommunitySearchResponseHandler(SearchCommunityActivity activity, boolean isRefresh){
		this.activity=activity;
		this.isRefresh=isRefresh;
	}
	
	public void handleResponse(JSONObject jsonObject){
		LoadingDialogs.dismissProcessDialog();
		String code = jsonObject.optString("code");
		if ("ERROR".equals(code)) {
			CommonUtils.showToastText(activity, jsonObject.optString("message"));
			activity.communityListView.stopRefresh();
			activity.communityListView.stopLoadMore();
		} else {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			List<Community> tempList = new ArrayList<Community>();
			if (!CommonUtils.isJsonObjectEmpty(jsonData)) {
				JSONArray jsonArray = jsonData.optJSONArray("communities");
				if (!CommonUtils.isJsonArrayEmpty(jsonArray)) {
					tempList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						Community community = new Community();
						JSONObject jsonCommunity = jsonArray
								.optJSONObject(i);
						community.setCode(jsonCommunity.optString("code"));
						community.setName(jsonCommunity.optString("name"));
						community.setAddress(jsonCommunity
								.optString("address"));
						community.setDistance(jsonCommunity
								.optString("distance"));
						community.setLatitude(jsonCommunity
								.optString("latitude"));
						community.setLongitude(jsonCommunity
								.optString("longitude"));
						community.setCity(jsonCommunity
								.optString("city"));
						tempList.add(community);
						// Only the first item of a response can become the default selection, and
						// only while selectedCommunity has no code, so a later page never replaces
						// it.
						if (i == 0 && activity.selectedCommunity.getCode() == null) {
							activity.selectedCommunity.setCode(jsonCommunity
									.optString("code"));
							activity.selectedCommunity.setName(jsonCommunity
									.optString("name"));
							activity.selectedCommunity.setAddress(jsonCommunity
									.optString("address"));
							activity.selectedCommunity.setDistance(jsonCommunity
									.optString("distance"));
							activity.selectedCommunity.setLatitude(jsonCommunity
									.optString("latitude"));
							activity.selectedCommunity.setLongitude(jsonCommunity
									.optString("longitude"));
							activity.selectedCommunity.setCity(jsonCommunity
									.optString("city"));
							if (activity.fromHelp && activity.isFromHelp) {
								activity.saveAndFinish(activity.selectedCommunity);
							}
						}
					}
				}
				// Example with totalPage 3: a fresh search sets page to 1, and since 3 != 1
				// pull-to-load is enabled. Once the activity's page equals 3, it is disabled.
				activity.totalPage = jsonData.optInt("totalPage");
				if (!CommonUtils.isBlankString(activity.keyword)) {
					if (!isRefresh) {
						activity.communityListView.stopRefresh();
						activity.communities.clear();
						activity.page = 1;
						activity.communityListView
								.setPullLoadEnable(false);
					} else {
						activity.communityListView.stopLoadMore();
					}
					if (activity.totalPage == activity.page) {
						activity.communityListView.setPullLoadEnable(false);
					} else {
						activity.communityListView.setPullLoadEnable(true);
					}
					// An empty page turns off loading more even when totalPage says more pages
					// exist.
					if (tempList.size() == 0) {
						activity.communityListView.setPullLoadEnable(false);
					}
				}
				activity.communities.addAll(tempList);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.communityListView.stopRefresh();
				activity.communityListView.stopLoadMore();
			}
		}
		// Cleared on every response, ERROR or not, with or without data.
		activity.loading = false;
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
