/*
 * Tests the personal profile screens reached from the Me tab: binding a phone, the phone pattern,
 * changing the nickname, uploading a head picture and logging out. setUp logs a phone in on the
 * stub server and writes a full logged-in session to preferences: the phone as user name, no bound
 * phone, no head. Each test therefore starts from the same user. The helpers chain screens the way
 * the app would: startNext takes the intent the current screen launched and builds the next
 * activity from it. popupAfter advances the main looper so a delayed popup exists before it is
 * read.
 */
package com.cydatra.android.community.account;

import static com.cydatra.android.community.account.LoginTest.prefs;
import static com.cydatra.android.community.account.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.BindPhoneActivity;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.PersonalProfileActivity;
import com.cydatra.android.community.activity.UpdateUsernameActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    private String token;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        MainActivity.versionChecking = true;
        TestSupport.wifi();
        // The token from the stub login is kept so the name stored on the server can be checked
        // later.
        token = server.login(LoginTest.PHONE);
        // Preferences are cleared before the session writes to them, so save is the only source of
        // the stored user.
        prefs().edit().clear().commit();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setUserCode(token);
        session.setLoginFlag(9);
        session.setUserName(LoginTest.PHONE);
        session.setBindPhone("");
        session.setUserHead("");
        session.setCommunityCode("XA001");
        session.setCommunityName("曲江花园");
        session.save(RuntimeEnvironment.getApplication());
    }

    private static PersonalProfileActivity startProfile() {
        return Robolectric.buildActivity(PersonalProfileActivity.class).setup().get();
    }

    /**
     * Pops the next started intent and fails unless it targets expected. It then builds that
     * activity from the same intent so its extras arrive.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Advances the main looper by millis so a popup shown after a delay is up, then returns the
     * latest one. The caller picks a delay long enough for that screen.
     */
    private static PopupWindow popupAfter(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void boundPhoneShowsOnTheProfileAndGoesBackAsBindResult() {
        PersonalProfileActivity profile = startProfile();
        profile.findViewById(R.id.rl_bind_phone).performClick();
        BindPhoneActivity bind = startNext(profile, BindPhoneActivity.class);
        String phone = "13900139000";
        ((TextView) bind.findViewById(R.id.et_phone_bind)).setText(phone);
        bind.findViewById(R.id.tv_get_identifying_code_bind).performClick();
        // The code exists only after the stub server has received the send request, so the test
        // waits for it before typing it.
        TestSupport.waitFor(() -> server.smsCode(phone, "2") != null);
        ((TextView) bind.findViewById(R.id.et_identifying_code_bind)).setText(server.smsCode(phone, "2"));
        bind.findViewById(R.id.bt_bind_confirm).performClick();
        // Finishing is the sign the bind succeeded. The checks below look at the result intent,
        // the stored preferences and the profile's label.
        TestSupport.waitFor(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra(BindPhoneActivity.bindResultKey, false));
        assertEquals(phone, prefs().getString("USER_BIND_PHONE", null));
        assertTrue(prefs().getBoolean("IS_BIBD_PHONE", false));
        // The profile still underneath shows the new phone without being rebuilt.
        assertEquals(phone, text(profile, R.id.tv_bind_phone));
    }

    @Test
    public void bindRefusesAPhoneOutsideThePattern() {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((TextView) bind.findViewById(R.id.et_phone_bind)).setText("12345678901");
        ((TextView) bind.findViewById(R.id.et_identifying_code_bind)).setText("1234");
        // An eleven-digit number starting with 12 fails the phone pattern, so confirming shows the
        // format toast and the screen stays. The code typed beside it never matters.
        bind.findViewById(R.id.bt_bind_confirm).performClick();

        assertEquals(bind.getString(R.string.phone_number_format_must_be_true), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void phonePatternTakesTheKnownPrefixesAndElevenDigits() {
        // The accepted prefixes shown here are 130, 147, 159, 170 and 188, each followed by enough
        // digits to make eleven.
        for (String good : new String[] {"13012345678", "14712345678", "15912345678", "17012345678", "18812345678"}) {
            assertTrue(good, CommonUtils.isPhoneNumber(good));
        }
        // Rejected inputs: empty, the prefixes 171 and 146, ten digits, twelve digits, and a
        // trailing letter.
        for (String bad : new String[] {"", "17112345678", "14612345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, CommonUtils.isPhoneNumber(bad));
        }
    }

    @Test
    public void newNicknameIsSavedAndShownOnTheProfile() {
        PersonalProfileActivity profile = startProfile();
        profile.findViewById(R.id.rl_username).performClick();
        UpdateUsernameActivity update = startNext(profile, UpdateUsernameActivity.class);
        assertEquals(LoginTest.PHONE, text(update, R.id.et_update_username));
        ((TextView) update.findViewById(R.id.et_update_username)).setText(" ");
        // A name of just a space counts as empty, so saving shows the empty-nickname toast and the
        // screen stays.
        update.findViewById(R.id.button_right).performClick();
        assertEquals(update.getString(R.string.nickname_can_not_be_null), ShadowToast.getTextOfLatestToast());

        ((TextView) update.findViewById(R.id.et_update_username)).setText("小王");
        update.findViewById(R.id.button_right).performClick();
        // Saving a real name finishes the screen once the server answers.
        TestSupport.waitFor(update::isFinishing);

        // The new name must land in three places: the stub server, the USER_NAME preference and
        // the profile label.
        assertEquals("小王", server.username(token));
        assertEquals("小王", prefs().getString("USER_NAME", null));
        assertEquals("小王", text(profile, R.id.tv_username));
        // The update request must not go over cleartext.
        assertFalse(server.cleartextPaths().contains("/user/updateInfo"));
    }

    @Test
    public void pickedPictureIsUploadedAndItsNewUrlKept() {
        PersonalProfileActivity profile = startProfile();
        profile.findViewById(R.id.rl_head).performClick();
        // The head row opens a popup after a short delay, and its select button launches a picker
        // with ACTION_PICK.
        popupAfter(200).getContentView().findViewById(R.id.bt_select_head).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Answers the picker with an 8 by 8 bitmap in the "data" extra, which the screen then
        // uploads.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload is done once USER_HEAD holds a URL under the stub server's head file path.
        TestSupport.waitFor(() -> prefs().getString("USER_HEAD", "").startsWith("http://s.service.example/file/head/"));

        assertTrue(prefs().getString("USER_HEAD", "").startsWith("http://s.service.example/file/head/"));
    }

    @Test
    public void logoutClearsTheUserAndMeShowsTheLoginGateAgain() {
        // Starts the main screen on the logged-in session from setUp, so its header shows the
        // phone as the user name.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("GROUP_KEY", "HOME").putExtra("intentType", 2)).setup();
        MainActivity main = controller.get();
        assertEquals(LoginTest.PHONE, text(main, R.id.tv_user_name));
        main.findViewById(R.id.rl_click_area).performClick();
        PersonalProfileActivity profile = startNext(main, PersonalProfileActivity.class);

        profile.findViewById(R.id.bt_login_out).performClick();
        // The logout button asks for confirmation in a popup, and the popup's right button
        // confirms.
        popupAfter(100).getContentView().findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(profile::isFinishing);

        // Logging out writes 0 to IS_LOGIN and removes USER_CODE. The -1 default would expose a
        // missing key.
        assertEquals(0, prefs().getInt("IS_LOGIN", -1));
        assertFalse(prefs().contains("USER_CODE"));
        // Pausing and resuming the main screen lets it redraw its header from the cleared session
        // before the text is checked.
        controller.pause().resume();
        assertEquals("点击登录", text(main, R.id.tv_user_name));
        // The same header area that opened the profile now leads to the login screen.
        main.findViewById(R.id.rl_click_area).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
