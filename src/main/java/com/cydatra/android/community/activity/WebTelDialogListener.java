/*
 * Dial-selector callback that opens the system dialer with the stored number filled in, whatever
 * index was picked; ACTION_DIAL needs no call permission, and the user still presses call.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;

import com.cydatra.android.community.widget.OnDialSelectListener;

class WebTelDialogListener implements OnDialSelectListener {

    final WebActivity activity;
    private final String phoneNumber;

    WebTelDialogListener(final WebActivity activity, final String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onItemSelected(final int index) {
        final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + phoneNumber));
        activity.startActivity(dialIntent);
    }

}
