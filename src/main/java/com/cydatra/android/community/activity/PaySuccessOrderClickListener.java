/*
 * Order button on the payment-success screen. It opens OrderListActivity and leaves this screen
 * open, unlike the home button, which finishes it.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

class PaySuccessOrderClickListener implements View.OnClickListener {
	
	final PaySuccessActivity activity;
	PaySuccessOrderClickListener(PaySuccessActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View view) {
		Intent intentData = new Intent(activity, OrderListActivity.class);
		activity.startActivity(intentData);
	}
}
