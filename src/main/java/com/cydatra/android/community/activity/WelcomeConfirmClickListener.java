/*
 * Confirm button on the welcome screen. When a community is set, it saves it, copies its code,
 * name, coordinates and city into the user session, submits it, sets view-help to -1, and opens
 * MainActivity in the "HOME" group before finishing. Without one, it opens community search.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.session.UserSession;

class WelcomeConfirmClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeConfirmClickListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.community != null) {
            activity.saveCommunity(activity.community);
            final UserSession session = UserSession.getInstance(activity.getApplicationContext());
            session.setCommunityCode(activity.community.getCode());
            session.setCommunityName(activity.community.getName());
            session.setCommunityLatitude(activity.community.getLatitude());
            session.setCommunityLongitude(activity.community.getLongitude());
            session.setCity(activity.community.getCity());
            session.save(activity.getApplicationContext());

            activity.submitCommunity();
            // The -1 view-help value matches WelcomeBroadcastReceiver, so both ways into the app
            // record the same value.
            activity.getUserSession().setViewHelp(-1);
            activity.getUserSession().save(activity);
            final Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivityInGroup("HOME", intent);
            activity.finish();
        } else {
            activity.community = null;
            activity.openSearchCommunity();
        }
    }

}
