/*
 * Home button on the payment-success screen. It starts MainActivity and finishes this screen, so
 * Back does not return to it.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class PaySuccessHomeClickListener implements View.OnClickListener {
	
	final PaySuccessActivity activity;
	PaySuccessHomeClickListener(PaySuccessActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		Intent intentData = new Intent(activity, MainActivity.class);
		activity.startActivity(intentData);
		activity.finish();
	}
}
