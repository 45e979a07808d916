/*
 * Handles messages posted to MainActivity's handler. Only what == 0 has an effect, and it closes
 * the shared progress dialog.
 */
package com.cydatra.android.community.activity;

import android.os.Handler;
import android.os.Message;

import com.cydatra.android.community.util.LoadingDialogs;

class MainHandler extends Handler {
    final MainActivity activity;
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;
        // Any other message type is ignored.
        if (type == 0) {
            LoadingDialogs.dismissProcessDialog();
        }
    }
}
