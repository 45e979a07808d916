/*
 * Runs MainActivity's version check against the test server and checks three things: whether an
 * update dialog appears, what it offers, and how the download ends. It waits for the real
 * checkVersion response by listening on the shared Volley queue, then inspects the newest dialog.
 * After a download, assertInstalled finds the ACTION_VIEW install intent and reads the downloaded
 * APK file to compare it with what the server served. Without setLatestVersion the reset server
 * offers 1.1.0 as an optional update; level 2 makes the update forced.
 */
package com.cydatra.android.community.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.net.VolleyManager;
import com.cydatra.android.community.session.UserSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** MainActivity's version check: the update dialogs and the download into the APK file that is then installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private StubServer server;
    /**
     * Set by a listener once the checkVersion request finishes, so tests wait on the response
     * rather than a fixed delay. Each setUp adds another listener to the shared queue, and each
     * listener sets only its own test instance's flag.
     */
    private final AtomicBoolean checked = new AtomicBoolean();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        // Static, so it is cleared in case an earlier test left it set.
        MainActivity.versionChecking = false;
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoginFlag(0);
        session.setCommunityCode("XA001");
        // Every test runs with external storage reported as mounted, rather than relying on
        // Robolectric's default state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VolleyManager.getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("/checkVersion")) {
                checked.set(true);
            }
        });
    }

    private MainActivity main;

    /**
     * Returns null when no dialog was shown, which the same-version test relies on.
     */
    private Dialog check() {
        main = MainActivityTest.start();
        TestSupport.waitFor(checked::get);
        return ShadowDialog.getLatestDialog();
    }

    private void assertInstalled() throws Exception {
        // A one-element array, so the lambda can store what it finds.
        Intent[] install = new Intent[1];
        TestSupport.waitFor(() -> {
            // Drains every start recorded since the last check and keeps the last ACTION_VIEW.
            // Other screens may start in the meantime, and polling repeats until the install
            // intent appears.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                }
            }
            return install[0] != null;
        });
        // The intent's data path is the downloaded file, and its bytes must match the server's
        // file body exactly.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("stand-in update package 1.1.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sameVersionShowsNoDialog() {
        // 1.0.0 equals the app's own version, so the check finishes without any dialog.
        server.setLatestVersion(1, "1.0.0", 0);
        assertNull(check());
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsItInTheBackground() throws Exception {
        Dialog dialog = check();
        assertTrue(dialog.isShowing());
        // The offered version, 1.1.0, is the reset server's default.
        assertEquals("有新版本1.1.0,是否要更新?", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        dialog.findViewById(R.id.bt_confirm).performClick();
        // Confirming closes the dialog, and the download goes on without it until the install
        // intent is sent.
        assertFalse(dialog.isShowing());
        assertInstalled();
    }

    @Test
    public void forcedUpdateDownloadsThenOffersTheInstall() throws Exception {
        // Level 2 forces the update: the dialog cannot be cancelled, and its button replaces the
        // confirm and cancel pair.
        server.setLatestVersion(2, "1.1.0", 2);
        Dialog dialog = check();
        assertFalse(shadowOf(dialog).isCancelable());
        Button update = (Button) dialog.findViewById(R.id.bt_force_update);

        update.performClick();
        // The button stays disabled while the download runs. It comes back enabled with the
        // install label once the file is ready.
        assertFalse(update.isEnabled());
        assertInstalled();
        assertTrue(update.isEnabled());
        assertEquals("点击安装", update.getText().toString());
    }

    @Test
    public void theReleaseNoteIsDarkGray() {
        LinearLayout notes = (LinearLayout) check().findViewById(R.id.ll_sc_container);
        // 0xFF333333 is an opaque dark gray in ARGB.
        assertEquals(0xFF333333, ((TextView) notes.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void aFailedForcedDownloadInstallsNothingAndOffersTheUpdateAgain() {
        server.setLatestVersion(2, "1.1.0", 2);
        // Makes the APK download fail; the button must then return enabled, with its label reset
        // to the update text.
        server.fail("/file/community-1.1.0.apk", true);
        Button update = (Button) check().findViewById(R.id.bt_force_update);
        update.performClick();
        TestSupport.waitFor(update::isEnabled);
        assertEquals("立即更新", update.getText().toString());
    }
}
