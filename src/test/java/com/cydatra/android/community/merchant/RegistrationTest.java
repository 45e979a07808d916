/*
 * Robolectric tests of the merchant sign-up screen against the stub gateway, which records the SMS
 * code and password it receives for each phone. setUp resets the server, sets the community and
 * Wi-Fi, and opens the screen with loginModel 1. requestCode and commit follow the user's order:
 * enter the phone and ask for a code, wait until the gateway has issued it, then type the password
 * and code and commit. The tests read the gateway's records and the latest toast to see what
 * reached the server and what the user was told.
 */
package com.cydatra.android.community.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.ShopRegisterFileActivity;
import com.cydatra.android.community.activity.UserRegisterNewActivity;
import com.cydatra.android.community.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Gateway;

/** Registering a merchant with phone, password and the gateway's SMS code, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static final String PHONE = "13912345678";
    /**
     * The shared server's gateway; the tests read the codes and passwords it recorded.
     */
    private final Gateway gateway = TestSupport.server().gateway;
    private UserRegisterNewActivity activity;

    /** A community chosen and a connected Wi-Fi as a device reports it (the page statistics send both). */
    static void arrangeDevice() {
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setCommunityCode("XA001");
        TestSupport.wifi();
    }

    @Before
    public void setUp() {
        TestSupport.server().reset();
        arrangeDevice();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterNewActivity.class);
        intent.putExtra("loginModel", 1);
        activity = Robolectric.buildActivity(UserRegisterNewActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void requestCode() {
        type(R.id.phone_et, PHONE);
        activity.findViewById(R.id.valid_number_btn).performClick();
        // The code is sent in the background, so the test waits until the gateway holds one before
        // using it.
        TestSupport.waitFor(() -> gateway.smsCode(PHONE) != null);
    }

    private void commit(String password, String code) {
        type(R.id.password_et, password);
        type(R.id.valid_number_et, code);
        activity.findViewById(R.id.commit_btn).performClick();
    }

    @Test
    public void theServersCodeRegistersAndOpensTheShopFile() {
        requestCode();
        assertFalse(activity.findViewById(R.id.valid_number_btn).isEnabled());
        commit("abc123", gateway.smsCode(PHONE));
        // The screen finishing is the sign that the server accepted the registration.
        TestSupport.waitFor(() -> activity.isFinishing());

        assertEquals("abc123", gateway.password(PHONE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopRegisterFileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("account"));
    }

    @Test
    public void anInvalidPhoneIsRefusedBeforeAnyCodeIsSent() {
        type(R.id.phone_et, "1234567");
        activity.findViewById(R.id.valid_number_btn).performClick();
        // Idles the main looper so the validation toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        // No code recorded for this number means the request never reached the gateway.
        assertNull(gateway.smsCode("1234567"));
    }

    @Test
    public void everyFailingCheckIsShownOnItsOwnLine() {
        type(R.id.phone_et, "138");
        // Phone, password and code are all invalid here, and each failure adds its own line to one
        // toast, in that order.
        commit("ab", "12a4");

        assertEquals("手机号码格式不正确\n密码须为6-16位字母或数字\n请输入正确的验证码",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndRegistersNothing() {
        requestCode();
        // Picks a code that is sure to differ from the one the gateway issued.
        String wrong = gateway.smsCode(PHONE).equals("0000") ? "1111" : "0000";
        commit("abc123", wrong);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(gateway.password(PHONE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheAgreementTheCommitButtonIsOff() {
        // Tapping the agreement row toggles it: the first tap turns it off and disables commit,
        // the second turns both back on.
        activity.findViewById(R.id.agree_layout).performClick();
        assertFalse(activity.findViewById(R.id.commit_btn).isEnabled());
        activity.findViewById(R.id.agree_layout).performClick();
        assertEquals(true, activity.findViewById(R.id.commit_btn).isEnabled());
    }
}
