/*
 * Covers the push path end to end. A broadcast with the push SDK's action arrives with either a
 * payload or a client id. A payload produces a notification and the home red dot. Tapping the
 * notification clears both, updates the last-read time and routes the action. A client id is
 * submitted to the stub server as the device token. The setup pushes the last-read time far ahead,
 * so the home screen's own message check finds nothing new. That way only a push can turn the dot
 * on.
 */
package com.cydatra.android.community.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.LauncherActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.MessageDetailActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The action string the app's push receiver listens for. Broadcasts with any other action
     * would not reach it.
     */
    private static final String GETUI_ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";
    private static final String PAYLOAD = "{\"data\":{\"action\":\"xqwy://web?url=http://m.community.example/notice\","
            + "\"pushType\":\"1\"},\"aps\":{\"alert\":\"明天停水\",\"title\":\"物业通知\"}}";

    private StubServer server;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        UserSession session = UserSession.getInstance(app);
        session.setCommunityCode("XA001");
        // This last-read time lies beyond every stub message, so home's own check reports nothing
        // new.
        session.setMessageTime("2099-01-01 00:00:00");
        session.setLoginFlag(0);
        // MainActivity.hasNewCoupon is static, so its value outlives the test that set it. It is
        // reset so the coupon dot cannot affect the red-dot checks.
        MainActivity.hasNewCoupon = false; // the coupon dot, left by other tests
    }

    private void push(Intent extras) {
        app.sendBroadcast(extras.setAction(GETUI_ACTION));
        // The receiver's work is posted to the main looper. Idling runs it before the assertions
        // look at notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call, by class. */
    private Map<String, Intent> started() {
        Map<String, Intent> out = new HashMap<String, Intent>();
        // The loop drains the shadow's queue of started activities. A second call therefore
        // returns only what was started since the first. If two intents target the same class, the
        // later one replaces the earlier.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
            out.put(i.getComponent().getClassName(), i);
        }
        return out;
    }

    /** Home, once its own message check has answered (nothing new: no red dot). */
    private MainActivity home() {
        List<Boolean> answered = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.add(intent.getBooleanExtra("POINT_INFO", true));
            }
        }, new IntentFilter("BROADCAST"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for home's own answer first. Otherwise that answer could arrive after the
        // push and hide the dot the push turned on.
        TestSupport.waitFor(() -> !answered.isEmpty());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.point_tab_me).getVisibility());
        return main;
    }

    @Test
    public void aPayloadShowsANotificationAndTheRedDotAndItsTapOpensTheAction() throws Exception {
        MainActivity main = home();
        // Action 10001 carries a payload as bytes. Its data block holds the action, and its aps
        // block supplies the notification's title and text.
        push(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                .putExtra("payload", PAYLOAD.getBytes("UTF-8")));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("物业通知", shadowOf(notification).getContentTitle().toString());
        assertEquals("明天停水", shadowOf(notification).getContentText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.point_tab_me).getVisibility());

        // Called only to empty the queue, so that the next call sees just the activities started
        // by the tap.
        started();
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.point_tab_me).getVisibility());
        // Only the date part, the first ten characters, is compared, so the test does not depend
        // on the seconds that pass during the run.
        assertEquals(CommonUtils.formatTime(System.currentTimeMillis()).substring(0, 10),
                UserSession.getInstance(app).getMessageTime().substring(0, 10));
        Map<String, Intent> opened = started();
        assertEquals("http://m.community.example/notice", opened.get(WebActivity.class.getName()).getStringExtra("extraUrl"));
        // The tap starts two activities: the web page, taking its URL from the action's url=
        // parameter, and the launcher, which gets the raw action string.
        assertEquals("xqwy://web?url=http://m.community.example/notice",
                opened.get(LauncherActivity.class.getName()).getStringExtra("action"));
    }

    @Test
    public void aPayloadWithoutDataShowsNothing() throws Exception {
        // A payload without a data object produces no notification. An empty data object does not
        // either (last test). A payload lacking aps still does.
        push(new Intent().putExtra("action", 10001).putExtra("payload", "{\"aps\":{\"alert\":\"x\"}}".getBytes("UTF-8")));
        assertEquals(0, notifications.size());
    }

    @Test
    public void theClientIdIsSubmittedAsTheDeviceToken() {
        // Action 10002 reports the client id, which the app must submit together with the device's
        // UUID.
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        TestSupport.waitFor(() -> server.deviceTokens().size() == 1);
        assertEquals("cid-42", server.deviceTokens().get(0).get("deviceToken"));
        assertEquals(CommonUtils.getDeviceUuid(app), server.deviceTokens().get(0).get("deviceId"));
    }

    @Test
    public void messageDetailRoutesTheActionAndCloses() {
        Intent intent = new Intent().putExtra("title", "物业通知")
                .putExtra("action", "xqwy://web?url=http://m.community.example/notice");
        // The detail screen routes its action as soon as it starts and then finishes, so nothing
        // of it stays on screen.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://m.community.example/notice", web.getStringExtra("extraUrl"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPayloadWithoutApsStillShowsANotification() throws Exception {
        push(new Intent().putExtra("action", 10001).putExtra("payload", "{\"data\":{\"action\":\"x\"}}".getBytes("UTF-8")));
        assertEquals(1, notifications.size());
    }

    @Test
    public void aPayloadWithAnEmptyDataObjectShowsNothing() throws Exception {
        push(new Intent().putExtra("action", 10001).putExtra("payload", "{\"data\":{},\"aps\":{\"alert\":\"x\"}}".getBytes("UTF-8")));
        assertEquals(0, notifications.size());
    }
}
