/*
 * On a touch release, when the field has a right drawable, refreshes the delete bounds and clears
 * the text if the x position lies between them.
 */
package com.cydatra.android.community.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the text of a {@link MyEditText} when the touch is released on its delete drawable.
 */
class DeleteTouchListener implements View.OnTouchListener {

	final MyEditText editText;

	DeleteTouchListener(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& editText.getCompoundDrawables()[2] != null) {
			editText.updateDeleteBounds();
			int x = (int) event.getX();
			// Only x is checked, so a release anywhere in that column clears the text.
			if (x >= editText.deleteTopLeft.x && x <= editText.deleteBottomRight.x) {
				editText.setText("");
			}
		}
		// Returning false leaves the event to the view, so its normal touch handling still runs.
		return false;
	}
}
