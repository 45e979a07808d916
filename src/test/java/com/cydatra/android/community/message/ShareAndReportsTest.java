/*
 * Checks three side paths of the app. A tab click sends a statistics hit. The invite dialog's
 * share options run through to the authorisation web screen. A crash log stored in the session is
 * submitted and then cleared. Every hit the stub records is looked up by its _title field, waiting
 * until it has arrived. The setup keeps the stub's latest version at 1, which yields the
 * already-latest answer rather than an update dialog.
 */
package com.cydatra.android.community.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.OAuthWebViewActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAndReportsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        app = RuntimeEnvironment.getApplication();
        server.setLatestVersion(1, "1.0.0", 0);
        UserSession.getInstance(app).setCommunityCode("XA001");
    }

    private Map<String, String> hit(String title) {
        // Statistics are sent asynchronously and may arrive in any order, so the helper waits for
        // the first hit with a matching title.
        TestSupport.waitFor(() -> server.statistics().stream().anyMatch(h -> title.equals(h.get("_title"))));
        return server.statistics().stream().filter(h -> title.equals(h.get("_title"))).findFirst().get();
    }

    @Test
    public void aTabClickSendsItsStatisticsHit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discover_layout).performClick();
        Map<String, String> hit = hit("发现");
        // The hit names the screen it came from as referrer, along with the community code and the
        // device UUID.
        assertEquals("首页", hit.get("referrer"));
        assertEquals("click", hit.get("_type"));
        assertEquals("XA001", hit.get("communityCode"));
        assertEquals(CommonUtils.getDeviceUuid(app), hit.get("deviceId"));
    }

    @Test
    public void theInviteDialogSharesToWeiboAfterItsAuthorisation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.account_layout).performClick();
        // The account tab is shown through the main looper, so idling is needed before its invite
        // row exists.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_invite_friends).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        hit("邀请好友");
        share.findViewById(R.id.weixin_layout).performClick();
        // Without the first share option's app installed, tapping it only offers a download and
        // leaves the share dialog open.
        assertEquals("本机未安装微信，是否要下载?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(share.isShowing());
        share.findViewById(R.id.xinlang_layout).performClick();
        assertFalse(share.isShowing());
        IntentForResult auth = shadowOf(main).getNextStartedActivityForResult();
        // The xinlang_layout option closes the dialog and starts the authorisation screen for a
        // result with request code 18.
        assertEquals(18, auth.requestCode);
        assertEquals(app.getString(R.string.share_app_by_weibo_title), auth.intent.getStringExtra("title"));

        OAuthWebViewActivity oauth = Robolectric.buildActivity(OAuthWebViewActivity.class, auth.intent).setup().get();
        WebView webView = (WebView) oauth.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://api.weibo.com/oauth2/authorize?"));
        // The web client must intercept the redirect carrying a code parameter. It stores the code
        // as the token and writes icon.png to the files directory for the share.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.community.example/?code=c0de"));
        assertEquals("c0de", app.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).getString("token", null));
        assertTrue(new File(app.getFilesDir(), "icon.png").length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The share then runs on the main looper and fails in the test environment. The screen
        // finishes either way.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(oauth.isFinishing());
    }

    @Test
    public void aStoredCrashLogIsSentAndThenCleared() {
        UserSession session = UserSession.getInstance(app);
        session.setCrashLog("java.lang.IllegalStateException at Foo.bar(Foo.java:1) ");
        session.setCrashTime("2025-03-01 10:00:00");
        session.save(app);
        // The crash log carries a trailing space, which must be sent unchanged along with its
        // time.
        CommonUtils.sendCrashLog();
        TestSupport.waitFor(() -> "".equals(session.getCrashLog()));
        Map<String, String> sent = server.crashLogs().get(0);
        // The stub records which paths arrived over cleartext. The submit path must not be one of
        // them.
        assertFalse(server.cleartextPaths().contains("/crashLog/submit"));
        assertEquals("java.lang.IllegalStateException at Foo.bar(Foo.java:1) ", sent.get("log"));
        assertEquals("2025-03-01 10:00:00", sent.get("occurTime"));
        // The cleared log is saved to preferences as well as held in the session.
        assertEquals("", app.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE).getString("CRASH_LOG", null));
    }
}
