/*
 * Restores the edit-address window to full opacity, then clears the activity's deletePopup
 * reference.
 */
package com.cydatra.android.community.activity;

import android.view.WindowManager;

class EditAddressRestoreAlphaRunnable implements Runnable {

    final EditAddressDismissListener dismissListener;

    EditAddressRestoreAlphaRunnable(final EditAddressDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        final WindowManager.LayoutParams params = dismissListener.activity.getWindow()
                .getAttributes();
        params.alpha = 1f;
        // Changing the params object alone does not update the window; setAttributes applies it.
        dismissListener.activity.getWindow().setAttributes(params);
        dismissListener.activity.deletePopup = null;
    }

}
