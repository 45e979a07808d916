/*
 * Caches one address row's name, address and icon views, so a recycled row skips repeated
 * findViewById lookups.
 */
package com.cydatra.android.community.activity;

import android.widget.ImageView;
import android.widget.TextView;

class NearbyAddressViewHolder {
	public TextView nameView;
	public TextView addressView;
	public ImageView iconView;
}
