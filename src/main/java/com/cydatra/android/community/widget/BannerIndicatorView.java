/*
 * Keeps the dot layout from show so select can recolour its dots. select before show throws, since
 * the layout is still null.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatra.android.community.R;

/**
 * The dots under the old home's banners, one a banner, the shown one focused.
 */
public class BannerIndicatorView {

	private final Context context;

	private LinearLayout layout;

	public BannerIndicatorView(Context context) {
		this.context = context;
	}

	/** Fills the layout with count dots, the first being the layout's own indicator image. */
	public void show(LinearLayout layout, ImageView first, int count) {
		this.layout = layout;
		layout.removeAllViews();
		for (int i = 0; i < count; i++) {
			// The given image is reused as the first dot; a count of 0 leaves no dots.
			layout.addView(i == 0 ? first : new ImageView(context));
		}
		select(0);
	}

	public void select(int position) {
		// A position outside the dot range leaves every dot unfocused.
		for (int i = 0; i < layout.getChildCount(); i++) {
			((ImageView) layout.getChildAt(i)).setImageResource(i == position
					? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
		}
	}
}
