/*
 * Key listener for the forced-update dialog that requires Back to be pressed twice. A press more
 * than two seconds after the last recorded one shows a toast and stores the time in
 * UpdateDialogs.lastBackPressTime. A second press within two seconds sends the activity home,
 * clears MainActivity.versionChecking and ends the process.
 */
package com.cydatra.android.community.util;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.app.BaseActivity;

class ExitOnBackListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK  // 判断back键被按下了。
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            if (now - UpdateDialogs.lastBackPressTime > 2000L) {

                Toast.makeText(UpdateDialogs.context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                UpdateDialogs.lastBackPressTime = System.currentTimeMillis();
            } else {
                // 退出程序
                BaseActivity activity = (BaseActivity) UpdateDialogs.context;
                activity.goHome();

                MainActivity.versionChecking = false;

                System.exit(0);
            }
        }
        // Returning true consumes every key, including non-Back keys and key-up events, so none
        // reach the dialog's default handling.
        return true;
    }
}
