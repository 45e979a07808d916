/*
 * Opens the system dialer with a phone number fixed at construction when the dial selection widget
 * reports a choice.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;

import com.cydatra.android.community.widget.OnDialSelectListener;

final class MainDialPhoneListener implements OnDialSelectListener {

    final MainActivity activity;
    private final String phone;

    MainDialPhoneListener(MainActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    /**
     * Whatever position is chosen, this builds a tel: URI from the stored number and starts the
     * dialer, without placing the call.
     */
    @Override
    public void onItemSelected(int position) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.phone));
        activity.startActivity(callIntent);
    }
}
