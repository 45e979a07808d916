/*
 * Location callback for the welcome screen: each non-null location starts a community search near
 * that spot; null results and the start and stop notifications are ignored.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.background.LocationCallback;
import com.cydatra.android.community.model.Location;

class WelcomeLocationListener implements LocationCallback {

    final WelcomeActivity activity;

    WelcomeLocationListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationStart() {
    }

    @Override
    public void onLocationReceived(final Location location) {
        if (location != null) {
            activity.searchByLocation(location);
        }
    }

    @Override
    public void onLocationStop() {
    }

}
