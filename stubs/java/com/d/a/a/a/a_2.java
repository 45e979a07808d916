// Stand-in for the Weibo SDK's statuses API (obfuscated as com.d.a.a.a.a_2): a plain stand-in for
// the Weibo service, which cannot be reached here. a(...) posts a status with a picture; it
// always fails, reported to the listener on the main thread.
package com.d.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class a_2 {

    public a_2(com.d.a.a.a_2 accessToken) {
    }

    public void a(String status, String imagePath, String latitude, String longitude, RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new IOException("Weibo cannot be reached")));
    }
}
