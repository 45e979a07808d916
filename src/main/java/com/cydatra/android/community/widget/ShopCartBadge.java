/*
 * Constructing the badge rewires the view tree. The target's parent gets a FrameLayout at the
 * target's index, with the target's layout params. The frame holds the target with the badge on
 * top. The badge starts GONE, and show or hide toggle it.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The count badge drawn over a target view (the navigation bar's cart icon): the target is wrapped
 * in a frame that also holds this text view.
 */
public class ShopCartBadge extends TextView {

	private final View target;

	public ShopCartBadge(Context context, View target) {
		super(context);
		this.target = target;
		setVisibility(View.GONE);
		setGravity(Gravity.CENTER);
		setPadding(6, 0, 6, 0);
		// With no parent yet, nothing is wrapped and the badge is never attached, so nothing it
		// does appears.
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// Removal must come first, because a view may have only one parent.
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(context);
			frame.setId(target.getId() == View.NO_ID ? View.NO_ID : View.generateViewId());
			frame.addView(target);
			// It is added after the target, so it draws over it.
			frame.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			parent.addView(frame, index, params);
		}
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, anything else the centre. */
	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
		case 1:
			gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 2:
			gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case 3:
			gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		default:
			gravity = Gravity.CENTER;
		}
		// The chosen gravity is kept only when the badge sits in a FrameLayout, which means the
		// constructor found a parent.
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
		}
	}

	public void setBadgeBackgroundColor(int color) {
		GradientDrawable background = new GradientDrawable();
		// A 20 px radius turns a short, single-line badge into a pill.
		background.setCornerRadius(20);
		background.setColor(color);
		setBackgroundDrawable(background);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
