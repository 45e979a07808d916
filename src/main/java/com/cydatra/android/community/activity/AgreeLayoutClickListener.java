/*
 * Toggles the registration agreement tick, storing its state in the image's tag and enabling
 * commit only while it is ticked.
 */
package com.cydatra.android.community.activity;

import android.view.View;

import com.cydatra.android.community.R;

/**
 * 同意协议: a tap turns the agreement's tick on or off; registering needs it on.
 */
final class AgreeLayoutClickListener implements View.OnClickListener {

	final UserRegisterNewActivity activity;

	AgreeLayoutClickListener(UserRegisterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the state: if it equals agreeText, the user had agreed and now disagrees;
		// any other tag, including none, turns agreement on.
		boolean agreed = !activity.agreeText.equals(activity.agreeImage.getTag());
		activity.agreeImage.setTag(agreed ? activity.agreeText + "" : activity.disagreeText + "");
		activity.agreeImage.setImageResource(agreed ? R.drawable.icon_check_gou
				: R.drawable.icon_check_none);
		activity.commitButton.setEnabled(agreed);
	}
}
