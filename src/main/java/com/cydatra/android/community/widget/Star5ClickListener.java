/*
 * setItemClick(5) runs first so the widget updates. Then 5 is reported if a listener was given,
 * and a null listener is allowed.
 */
package com.cydatra.android.community.widget;

import android.view.View;

/**
 * Star 5 of a StarWidget: redraws the widget when editable and tells the listener.
 */
class Star5ClickListener implements View.OnClickListener {

	final StarWidget widget;

	final StarRatingListener listener;

	Star5ClickListener(StarWidget widget, StarRatingListener listener) {
		this.widget = widget;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		widget.setItemClick(5);
		if (listener != null) {
			listener.onRating(5);
		}
	}
}
