/*
 * Hides or shows the right-hand drawable whenever focus changes. SearchTextWatcher calls
 * showDelete too, so focus and text edits follow one rule.
 */
package com.cydatra.android.community.widget;

import android.view.View;

/**
 * Shows the delete drawable of a {@link MyEditText} only while it has focus and text.
 */
class FocusChangeListener implements View.OnFocusChangeListener {

	final MyEditText editText;

	FocusChangeListener(MyEditText editText) {
		this.editText = editText;
	}

	static void showDelete(MyEditText editText, boolean show) {
		// Nulls for left, top and bottom also clear any other compound drawables the view held.
		editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
				show ? editText.deleteDrawable : null, null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		showDelete(editText, hasFocus && editText.length() > 0);
	}
}
