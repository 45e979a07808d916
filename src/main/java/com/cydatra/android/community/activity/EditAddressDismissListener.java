/*
 * When the delete popup closes, asks the activity to run EditAddressRestoreAlphaRunnable 100 ms
 * later to restore the window's alpha and clear the popup reference.
 */
package com.cydatra.android.community.activity;

import android.widget.PopupWindow;

class EditAddressDismissListener implements PopupWindow.OnDismissListener {

    final EditAddressActivity activity;

    EditAddressDismissListener(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.runDelayed(new EditAddressRestoreAlphaRunnable(this), 100L);
    }

}
