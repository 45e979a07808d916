/*
 * Clears the field's focus on any editor action.
 */
package com.cydatra.android.community.widget;

import android.widget.TextView;

/**
 * Hides the delete drawable of a {@link MyEditText} once an editor action is done; the action
 * itself goes on to the default handling.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

	final MyEditText editText;

	EditorActionListener(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
		editText.clearFocus();
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
}
