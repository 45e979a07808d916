/*
 * Confirm button of the delete-address popup: closes the popup, then asks the activity to delete
 * the address.
 */
package com.cydatra.android.community.activity;

import android.view.View;

class EditAddressDismissClickListener implements View.OnClickListener {

    final EditAddressActivity activity;

    EditAddressDismissClickListener(final EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Dismissal runs first, so the popup is gone before deletion starts.
        activity.deletePopup.dismiss();
        activity.deleteAddress();
    }

}
