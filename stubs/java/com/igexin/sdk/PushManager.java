// Stand-in for the Getui push SDK's PushManager: a plain stand-in with no push service behind it.
// It connects to nothing, so no client id or message comes from it; a push reaches the app only
// as the broadcast that GetuiPushReceiver is registered for.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    /** There is no push server to take the receipt: it is never sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
