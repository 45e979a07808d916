/*
 * Cancel button of the delete-address popup: closes the popup without deleting, which still fires
 * the popup's dismiss listener if one is set.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class EditAddressCancelListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressCancelListener(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.deletePopup.dismiss();
    }
}
