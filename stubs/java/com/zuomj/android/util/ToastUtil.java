// Stand-in for the zuomj library's ToastUtil, written from the app's calls: debug text goes to the
// log, showToast shows a short toast through the running application.
package com.zuomj.android.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

    public static void debug(String message) {
        Log.d("ToastUtil", String.valueOf(message));
    }

    public static void showToast(String message) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            debug(message);
        }
    }
}
