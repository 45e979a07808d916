/*
 * Exercises the customer-service screen and the feedback screen against the stub server. The
 * contact details shown come from the server and are cached in the session for when the server
 * fails. Each clickable row starts its own screen or intent. The manual version check either
 * reports the app as current, offers the update, or forces it, depending on the latest version the
 * stub reports. Feedback is trimmed and checked before it is sent, and the screen closes only once
 * a send succeeds.
 */
package com.cydatra.android.community.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.CustomServiceActivity;
import com.cydatra.android.community.activity.SuggestFeedbackActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.ChannelUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceCentreTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        app = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance(app);
        session.setCommunityCode("XA001");
        // The cached phone and hours are emptied and saved. This makes the first open show only
        // what the server returns, and makes the offline open show only what that first answer
        // cached.
        session.setCustomerServiceTel("");
        session.setServiceTime("");
        session.save(app);
    }

    private CustomServiceActivity openService() {
        return Robolectric.buildActivity(CustomServiceActivity.class).setup().get();
    }

    private static String text(CustomServiceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersContactAndTheCachedOneWhenTheServerFails() {
        CustomServiceActivity service = openService();
        // The contact details load asynchronously. A non-empty phone field means the answer has
        // been applied.
        TestSupport.waitFor(() -> text(service, R.id.tv_service_phone).length() > 0);
        assertEquals("400-000-0000", text(service, R.id.tv_service_phone));
        assertEquals("09:00-18:00", text(service, R.id.tv_online_time));

        // With the contact request failing, the same values must come from what the previous open
        // cached.
        server.fail("/getCompanyContactInfo", true);
        CustomServiceActivity offline = openService();
        TestSupport.waitFor(() -> text(offline, R.id.tv_service_phone).length() > 0);
        assertEquals("400-000-0000", text(offline, R.id.tv_service_phone));
        assertEquals("09:00-18:00", text(offline, R.id.tv_online_time));
    }

    @Test
    public void eachPinnedClickIdReachesItsOwnCase() {
        CustomServiceActivity service = openService();
        TestSupport.waitFor(() -> text(service, R.id.tv_service_phone).length() > 0);

        service.findViewById(R.id.phone_service_top).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        service.findViewById(R.id.rl_suggestion).performClick();
        assertEquals(SuggestFeedbackActivity.class.getName(),
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());

        service.findViewById(R.id.rl_evaluate).performClick();
        // The evaluate row opens the market page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(service).getNextStartedActivity().getDataString());

        service.findViewById(R.id.rl_protocol).performClick();
        Intent protocol = shadowOf(service).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("http://www.estate.example/yhxy.html", protocol.getStringExtra("extraUrl"));

        // When the stub reports version code 1 as the latest, the manual check must show the
        // already-latest toast and start nothing.
        server.setLatestVersion(1, "1.0.0", 0);
        service.findViewById(R.id.rl_check_version).performClick();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.already_be_the_latest), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    private static Dialog dialogWith(int id) {
        // The check answers asynchronously. The optional and forced dialogs are told apart by a
        // view only one of them contains, so the test waits for a dialog holding that view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theManualCheckOffersTheUpdateAndForcesItBelowTheMinimum() {
        // Latest version 2, with the third argument at 1, gives an optional dialog that its cancel
        // button can close.
        server.setLatestVersion(2, "1.1.0", 1);
        CustomServiceActivity service = openService();
        service.findViewById(R.id.rl_check_version).performClick();
        Dialog optional = dialogWith(R.id.tv_message);
        assertTrue(optional.isShowing());
        assertEquals("有新版本1.1.0,是否要更新?", ((TextView) optional.findViewById(R.id.tv_message)).getText().toString());
        optional.findViewById(R.id.bt_cancle).performClick();
        assertFalse(optional.isShowing());

        // With the third argument raised from 1 to 2, the same check must show the forced dialog,
        // which cannot be cancelled.
        server.setLatestVersion(2, "1.1.0", 2);
        service.findViewById(R.id.rl_check_version).performClick();
        Dialog forced = dialogWith(R.id.bt_force_update);
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
    }

    private SuggestFeedbackActivity feedback(String opinion, String email) {
        SuggestFeedbackActivity activity = Robolectric.buildActivity(SuggestFeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_suggest_content)).setText(opinion);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        // tv_right is the send button. The send runs asynchronously, so callers wait on its
        // result.
        activity.findViewById(R.id.tv_right).performClick();
        return activity;
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() {
        SuggestFeedbackActivity activity = feedback(" 希望增加夜间配送 ", "a@b.example");
        TestSupport.waitFor(() -> activity.isFinishing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.feedback().get(0);
        // Surrounding spaces are trimmed from the opinion before it is sent.
        assertEquals("希望增加夜间配送", sent.get("opinion"));
        assertEquals("a@b.example", sent.get("contactWay"));
        assertEquals("Android", sent.get("systemPlatform"));
    }

    @Test
    public void theOpinionIsCheckedBeforeSendingAndAFailedSendSaysSo() {
        // An opinion made only of spaces trims to empty. It must be refused with a toast, and the
        // screen stays open.
        SuggestFeedbackActivity empty = feedback("   ", "a@b.example");
        assertEquals("请填写意见内容", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // This particular opinion text is not sent. Instead the app toasts its channel and closes,
        // and the stub receives no feedback.
        SuggestFeedbackActivity channel = feedback("你来自哪里", "");
        assertEquals(ChannelUtil.getChannelOrDefault(app, "home"), ShadowToast.getTextOfLatestToast());
        assertTrue(channel.isFinishing());
        assertTrue(server.feedback().isEmpty());

        server.fail("/feedback/addOpinion", true);
        SuggestFeedbackActivity failed = feedback("希望增加夜间配送", "");
        // The failure toast appears asynchronously, so the test waits for that exact text rather
        // than any toast.
        TestSupport.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());
    }
}
