/*
 * Opens the dialer with the store's first phone number filled in and flags StoreDetailActivity to
 * reload on return; ACTION_DIAL only fills in the number, and the user places the call.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the store's first phone; back on the detail, its dial count shows the call.
 */
final class DialClickListener implements View.OnClickListener {

	final StoreDetailActivity activity;

	DialClickListener(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.needRefresh = true;
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.store.getPhone1())));
	}
}
