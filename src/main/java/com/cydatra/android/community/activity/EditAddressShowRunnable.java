/*
 * Shows the activity's delete popup centred over llRoot; deletePopup must already be built, since
 * a null popup throws here.
 */
package com.cydatra.android.community.activity;

import android.view.Gravity;

class EditAddressShowRunnable implements Runnable {

    final EditAddressActivity activity;

    EditAddressShowRunnable(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deletePopup.showAtLocation(activity.llRoot, Gravity.CENTER, 0, 0);
    }

}
