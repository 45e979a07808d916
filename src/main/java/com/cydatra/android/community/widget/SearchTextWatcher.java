/*
 * FocusChangeListener reacts to focus and this class to edits. Both call showDelete with the same
 * focus-and-text test.
 */
package com.cydatra.android.community.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the delete drawable of a focused {@link MyEditText} while it holds text.
 */
class SearchTextWatcher implements TextWatcher {

	final MyEditText editText;

	SearchTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the text hides the icon at once, and the first typed character in a focused
		// field shows it.
		FocusChangeListener.showDelete(editText, editText.hasFocus() && s.length() > 0);
	}
}
