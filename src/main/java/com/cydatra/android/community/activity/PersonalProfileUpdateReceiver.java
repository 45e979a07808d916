/*
 * Calls showUserInfo on PersonalProfileActivity for every broadcast it receives and ignores the
 * intent's action and extras.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PersonalProfileUpdateReceiver extends BroadcastReceiver {
	
	final PersonalProfileActivity activity;
	PersonalProfileUpdateReceiver(PersonalProfileActivity activity){this.activity=activity;}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showUserInfo();
	}
}
