package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.model.BrandShop;
import com.cydatra.android.community.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 品牌店点击
 */
class BrandShopClickListener implements View.OnClickListener {

	final SubCategoryActivity activity;

	private final BrandShop shop;

	BrandShopClickListener(SubCategoryActivity activity, BrandShop shop) {
		this.activity = activity;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		// The click is handled only when CommonUtils.isFastClick returns false.
		if (!CommonUtils.isFastClick()) {
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("accessType", shop.getAccessType());
			CommonUtils.handleUrl(shop.getName(), shop.getActionUrl(), activity, maps);
		}
	}

}
