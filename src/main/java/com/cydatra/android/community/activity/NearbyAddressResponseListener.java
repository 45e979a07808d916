package com.cydatra.android.community.activity;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.cydatra.android.community.model.KeyWordAddress;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;

/**
 * 处理附近小区的返回结果
 */
class NearbyAddressResponseListener implements com.android.volley.Response.Listener {

	final SelectDetailAddressActivity activity;

	NearbyAddressResponseListener(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleNearbyResponse((JSONObject) response);
	}

	/**
	 * 处理附近小区搜索的返回结果
	 * 
	 * @param response
	 *            返回的结果
	 * 
	 */
	public void handleNearbyResponse(JSONObject response) {
		LoadingDialogs.dismissProcessDialog();
		//如果搜索状态中
		if (activity.isSearching) {
			activity.selectMode = true;
			String keyword = activity.keywordEdit.getEditableText().toString().trim();
			if (CommonUtils.isBlankString(keyword)) {
				//关键字为空则直接返回
				return;
			}
		}
		if ("SUCCESS".equals(response.optString("code"))) {
			//请求结果成功
			JSONObject data = response.optJSONObject("data");
			if (data != null) {
				JSONArray addresses = data.optJSONArray("addresses");

				// With a SUCCESS code and data present, "addresses" must also exist, since its
				// length is read without a null check.
				if (addresses.length() == 0) {
					//如果没有返回的地址
					if (activity.isSearching) {
						//如果是搜索中状态, 则不显示总列表的提示项
						activity.spinnerView.setVisibility(View.GONE);
					}
					//显示空列表提示
					activity.resultListView.setEmptyView(activity.emptyView);
				} else if (activity.isSearching) {
					//关键字搜索返回的数量不为0
					activity.spinnerView.setVisibility(View.VISIBLE);
					activity.spinnerView.setText("是这儿吗?");
				}
				// The list is replaced even when empty, so an empty reply clears earlier rows and
				// lets the empty view show.
				Gson gson = new Gson();
				// NearbyAddressTypeToken carries the generic List<KeyWordAddress> type that Gson
				// needs, which a plain class literal would lose.
				activity.addressList = gson.<ArrayList<KeyWordAddress>> fromJson(addresses.toString(),
						new NearbyAddressTypeToken(this).getType());
				
				activity.resultAdapter = new NearbyAddressAdapter(activity);
				activity.resultListView.setAdapter(activity.resultAdapter);
			}
		}
	}

}
