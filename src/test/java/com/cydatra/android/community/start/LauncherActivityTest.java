/*
 * Launches LauncherActivity with a title and an action link, and checks where the splash screen
 * leads. If a HOME-group MainActivity is already running, the launch forwards to it at once.
 * Otherwise the splash waits two seconds, then opens either the community picker or MainActivity,
 * depending on the session's view-help value. The first test also waits for the device
 * registration that the server records, and for the cover saved as launcher.png, which a later
 * launch shows instead of the built-in drawable. setUp empties the HOME stack so a MainActivity
 * left over from another test cannot turn every launch into an immediate forward.
 */
package com.cydatra.android.community.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.LauncherActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.SearchCommunityActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private StubServer server;
    private GlobalApplication app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.wifi();
        server.reset();
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
        closeHome();
        // A non-empty user code; the first test expects it to be replaced by an empty string.
        UserSession.getInstance(app).setUserCode("NewUser");
    }

    private void closeHome() {
        // finishAll runs only when the group holds activities.
        if (!app.getActivityStack("HOME").isEmpty()) {
            app.getActivityStack("HOME").finishAll();
        }
    }

    private LauncherActivity launch() {
        // Both extras must reach MainActivity: the action on the immediate path, the title on the
        // delayed one.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("title", "消息").putExtra("action", "xqwy://web?url=x");
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    @Test
    public void aLaunchWhileHomeRunsOpensMainAtOnceRegistersTheDeviceAndStoresTheCover() {
        UserSession.getInstance(app).setCommunityCode("XA001");
        // Puts a running MainActivity in the HOME group, which selects the immediate path.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("GROUP_KEY", "HOME")).setup();
        // Read without idling the looper, which proves no two-second wait took place.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HOME", next.getStringExtra("GROUP_KEY"));
        assertEquals("xqwy://web?url=x", next.getStringExtra("action"));

        File cover = new File(app.getFilesDir(), "launcher.png");
        // Registration and the cover download both finish in the background, so wait until both
        // are visible.
        TestSupport.waitFor(() -> !server.devices().isEmpty() && cover.length() > 0);
        Map<String, String> device = server.devices().get(server.devices().size() - 1);
        assertEquals(CommonUtils.getDeviceUuid(app), device.get("deviceId"));
        assertEquals("1.0.0", device.get("appVersion"));
        // The device is sent with an empty token even though setUp stored a user code, and
        // afterwards the session's code is empty as well.
        assertEquals("", device.get("userToken"));
        assertEquals("", UserSession.getInstance(app).getUserCode());

        closeHome();
        // With HOME closed, this launch takes the delayed path. Its splash must be drawn from the
        // saved cover, not from R.drawable.launcher.
        ImageView splash = (ImageView) launch().findViewById(R.id.launcher_iv);
        assertTrue(shadowOf(splash.getDrawable()).getCreatedFromResId() != R.drawable.launcher);
    }

    @Test
    public void withoutCommunityTheSplashOpensThePickerAfterTwoSeconds() {
        // A view-help value of 0 leads to the picker with FROM_HELP set to true; the next test
        // uses -1 to reach MainActivity.
        UserSession.getInstance(app).setViewHelp(0);
        LauncherActivity launcher = launch();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Advances the paused main looper's clock by two seconds and runs whatever has come due.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchCommunityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_HELP", false));
    }

    @Test
    public void withStoredCommunityTheSplashOpensMainAfterTwoSeconds() {
        UserSession.getInstance(app).setViewHelp(-1);
        LauncherActivity launcher = launch();

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("消息", next.getStringExtra("title"));
    }

    @Test
    public void leavingTheSplashWithinTwoSecondsOpensNothing() {
        UserSession.getInstance(app).setViewHelp(-1);
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Destroying the splash before the delay ends must cancel the pending start; the clock is
        // then run past the delay to prove that nothing opens.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
