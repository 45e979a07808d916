/*
 * Confirm button of the ordinary update dialog: it closes the dialog first, then starts the
 * notification-bar download of the stored URL.
 */
package com.cydatra.android.community.util;

import android.app.Dialog;
import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String url;

    ConfirmDownloadClickListener(Dialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        UpdateDialogs.downloadInBackground(url);
    }
}
