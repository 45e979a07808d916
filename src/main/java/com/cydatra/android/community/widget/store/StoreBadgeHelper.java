/*
 * Each badge's visibility comes from one store flag. GONE when the flag is off lets the row close
 * up.
 */
package com.cydatra.android.community.widget.store;

import android.view.View;
import android.widget.ImageView;

import com.cydatra.android.community.model.NStore;

/**
 * The badges beside a store's name: collected ("置顶"), on-site service, recommended and resting.
 */
public class StoreBadgeHelper {

	public static void showBadges(NStore store, ImageView topIv, ImageView onSiteFlagIv,
			ImageView recommIv, ImageView restIv) {
		// The checks are independent, so any combination of badges may show.
		topIv.setVisibility(store.isCollect() ? View.VISIBLE : View.GONE);
		onSiteFlagIv.setVisibility(store.getOnSiteFlag() == NStore.SUPPORT_Y ? View.VISIBLE : View.GONE);
		recommIv.setVisibility(store.getRecommFlag() == NStore.IS_RECOMMEND_Y ? View.VISIBLE : View.GONE);
		restIv.setVisibility(store.getBusinessStatus() == NStore.BUSINESS_STATUS_REST ? View.VISIBLE
				: View.GONE);
	}
}
