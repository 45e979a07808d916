/*
 * Click listener that only dismisses the dialog it was built with. The ordinary update dialog uses
 * it for its cancel button.
 */
package com.cydatra.android.community.util;

import android.app.Dialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
