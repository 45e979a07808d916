/*
 * Builds a scrolling vertical container titled with the store's name, and lets
 * StoreHelper.showPriceItems fill it from the price list passed in the extras.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.util.StoreHelper;

import java.util.List;

/**
 * A store's whole price list (extras priceList and STORE), as the store detail shows its first
 * three.
 */
public class PriceListActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NStore store = (NStore) getIntent().getSerializableExtra("STORE");
		setBackButton();
		// Without a STORE extra the title falls back to the fixed text 价目表, and the null store is
		// still passed on to showPriceItems.
		setTitleText(store != null ? store.getStoreName() : "价目表");
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(24, 24, 24, 24);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		// The unchecked cast relies on the sender putting a List of PriceDetail under priceList,
		// as PriceClickListener does.
		StoreHelper.showPriceItems((List<PriceDetail>) getIntent().getSerializableExtra("priceList"),
				store, list, this);
	}
}
