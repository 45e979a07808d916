/*
 * Starts MainActivity in the HOME group and checks tab switching, the double-back exit, the red
 * dot on the me tab, and push routing. setUp sets the server's latest version to 1.0.0 at level 0,
 * the app's own version, so no update dialog gets in the way. It also clears MainActivity's static
 * flags, which would otherwise carry over between tests in the same process. The session is logged
 * out in XA001 with a message time far in the future, so no message counts as new unless a test
 * moves that time back. UpdateCheckTest reuses start().
 */
package com.cydatra.android.community.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.fragment.DiscoverFragment;
import com.cydatra.android.community.fragment.IndexFragment;
import com.cydatra.android.community.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import service.KeepingService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private UserSession session;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        server.setLatestVersion(1, "1.0.0", 0);
        // These are static fields, so a value set by one test would otherwise leak into the next.
        MainActivity.versionChecking = false;
        MainActivity.hasNewCoupon = false;
        MainActivity.hasNewMessage = false;
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoginFlag(0);
        session.setUserCode("");
        session.setCommunityCode("XA001");
        // Because this time is later than any message, the red dot stays hidden by default.
        session.setMessageTime("2099-01-01 00:00:00");
    }

    static MainActivity start() {
        Intent intent = new Intent().putExtra("GROUP_KEY", "HOME");
        // setup() runs create, start and resume, so the tabs and the first fragment are in place
        // on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startKeepsTheServiceAndATabClickShowsItsFragment() {
        MainActivity main = start();
        // The first service started is KeepingService.
        assertEquals(KeepingService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment index = fragments.findFragmentById(R.id.content);
        assertTrue(index instanceof IndexFragment);

        main.findViewById(R.id.discover_layout).performClick();
        // Idling lets the fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment discover = fragments.findFragmentById(R.id.content);
        assertTrue(discover instanceof DiscoverFragment);
        assertTrue(discover.isVisible());
        // Tabs are hidden rather than replaced, so the same IndexFragment instance is shown again
        // after the switch back.
        assertTrue(index.isHidden());
        int focused = main.getResources().getColor(R.color.main_bottom_tv_fouce);
        assertEquals(focused, ((TextView) main.findViewById(R.id.discover_text)).getCurrentTextColor());
        assertTrue(focused != ((TextView) main.findViewById(R.id.index_text)).getCurrentTextColor());

        // Each tab switch reports a statistics hit titled with the new tab and carrying the
        // previous tab as referrer. It is sent asynchronously, so wait for it.
        TestSupport.waitFor(() -> server.statistics().stream().anyMatch(hit -> "发现".equals(hit.get("_title"))));
        assertTrue(server.statistics().stream().anyMatch(hit -> "发现".equals(hit.get("_title")) && "首页".equals(hit.get("referrer"))));

        main.findViewById(R.id.index_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(discover.isHidden());
        assertTrue(index.isVisible());
    }

    @Test
    public void backTwiceExitsTheHomeGroup() {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast; the second one, sent right after, finishes
        // the activity and leaves versionChecking false.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertFalse(MainActivity.versionChecking);
    }

    @Test
    public void newMessageShowsTheRedDotUntilTheNoticeIsRead() {
        // Moving the message time back makes the server's messages count as new.
        session.setMessageTime("2024-02-01 00:00:00");
        MainActivity main = start();
        View dot = main.findViewById(R.id.point_tab_me);
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A local broadcast whose POINT_INFO is false hides the dot again; idling delivers it.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("BROADCAST").putExtra("POINT_INFO", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void newCouponShowsTheRedDotWhenLoggedIn() {
        session.setUserCode(server.login("13800000001"));
        session.setLoginFlag(9);
        MainActivity main = start();
        // The coupon check runs only for a logged-in user and sets the static flag when it finds a
        // new coupon; the dot is checked after that.
        TestSupport.waitFor(() -> MainActivity.hasNewCoupon);
        assertEquals(View.VISIBLE, main.findViewById(R.id.point_tab_me).getVisibility());
    }

    @Test
    public void pushMessageIsRoutedToItsPage() {
        MainActivity main = start();
        // Push links arrive as an ordinary broadcast on homePushAction. The link's url parameter
        // becomes WebActivity's extraUrl.
        main.sendBroadcast(new Intent(MainActivity.homePushAction)
                .putExtra("action", "xqwy://web?url=http://m.community.example/mobile/html/welcome.html"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/welcome.html", next.getStringExtra("extraUrl"));
    }
}
