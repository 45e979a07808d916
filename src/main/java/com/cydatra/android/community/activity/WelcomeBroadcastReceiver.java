/*
 * Handles the community-selected broadcast on the welcome screen: sets the session's view-help
 * value to -1 and saves it, opens MainActivity in the "HOME" group and closes the welcome screen;
 * other actions are ignored.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WelcomeBroadcastReceiver extends BroadcastReceiver {

    final WelcomeActivity activity;

    WelcomeBroadcastReceiver(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // getAction() is dereferenced directly, so the intent must carry an action.
        if (intent.getAction().equals(SearchCommunityActivity.ACTION_COMMUNITY_SELECTED)) {
            activity.getUserSession().setViewHelp(-1);
            activity.getUserSession().save(context);
            final Intent mainIntent = new Intent(context, MainActivity.class);
            activity.startActivityInGroup("HOME", mainIntent);
            activity.finish();
        }
    }

}
