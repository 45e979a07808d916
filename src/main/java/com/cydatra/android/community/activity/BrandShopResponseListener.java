package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.model.BrandShop;
import com.cydatra.android.community.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌风格馆的响应
 */
class BrandShopResponseListener implements com.android.volley.Response.Listener {

	final SubCategoryActivity activity;

	BrandShopResponseListener(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		handleBrandShopsResponse((JSONObject) response);
	}

	/**
	 * 处理品牌分页ViewPage
	 * 
	 * @param response
	 */
	public void handleBrandShopsResponse(JSONObject response) {
		activity.hideLoading();
		// Only the exact code "ERROR" shows the server message and stops. Any other code,
		// including a missing one, falls through to parsing.
		if ("ERROR".equals(response.optString("code"))) {
			CommonUtils.showToastText(activity, response.optString("message"));
			return;
		}
		JSONObject data = response.optJSONObject("data");
		// An absent or empty data object leaves the brand area untouched.
		if (!CommonUtils.isJsonObjectEmpty(data)) {
			JSONArray brandShopArray = data.optJSONArray("brandShops");
			List<BrandShop> brandShops = new ArrayList<BrandShop>();
			if (!CommonUtils.isJsonArrayEmpty(brandShopArray)) {
				for (int i = 0; i < brandShopArray.length(); i++) {
					BrandShop brandShop = new BrandShop();
					JSONObject brandObject = brandShopArray.optJSONObject(i);
					brandShop.setStoreCode(brandObject.optString("storeCode"));
					brandShop.setName(brandObject.optString("name"));
					brandShop.setLogoUrl(brandObject.optString("logoUrl"));
					brandShop.setActionUrl(brandObject.optString("actionUrl"));
					brandShop.setAccessType(brandObject.optString("accessType"));
					brandShops.add(brandShop);
				}
			}

			// 根据品牌个数创建页面
			int size = brandShops.size();
			// With zero shops the layout keeps whatever visibility it had. For example, 5 parsed
			// shops make it visible, and size 5 is passed along with the list to
			// buildBrandShopPages.
			if (size > 0) {
				activity.brandShopLayout.setVisibility(View.VISIBLE);
				activity.buildBrandShopPages(size, brandShops);
			}
		}
	}
}
