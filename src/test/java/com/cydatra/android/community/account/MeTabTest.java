/*
 * Drives the Me tab under Robolectric against the shared stub server. It checks three things: a
 * logged-out user is sent to the login screen from each menu entry, the keyboard's done action
 * drops focus, and the coupon red dot follows the stored coupon time. setUp resets the server and
 * the global flags, clears preferences and logs the session out. Every test therefore starts
 * logged out in the same community, and a test that needs a user must log in itself.
 */
package com.cydatra.android.community.account;

import static com.cydatra.android.community.account.LoginTest.startMeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.fragment.AccountFragment;
import com.cydatra.android.community.model.User;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.PullToRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private StubServer server;
    private UserSession session;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.reset();
        MainActivity.versionChecking = true;
        TestSupport.wifi();
        MainActivity.hasNewCoupon = false;
        LoginTest.prefs().edit().clear().commit();
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoginFlag(0);
        session.setUserCode("");
        session.setCommunityCode("XA001");
        // Nulling the static field through reflection means the next DbHelper.getInstance cannot
        // hand back the helper an earlier test left behind.
        Field instance = DbHelper.class.getDeclaredField("instance"); // the last test's database is closed
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loggedOutMenuOpensLoginWithItsTag() {
        MainActivity main = startMeTab();
        // items and tags are parallel arrays. The header area and the avatar expect no tag extra
        // (null), while the coupon and address entries expect "coupon" and "manageAddress".
        int[] items = {R.id.rl_click_area, R.id.iv_user_head, R.id.rl_cash_coupon, R.id.rl_manage_address};
        String[] tags = {null, null, "coupon", "manageAddress"};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent gate = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
            assertEquals(tags[i], gate.getStringExtra("tag"));
        }
        // Once all four intents are consumed nothing is left, which proves each click started
        // exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void doneOnTheKeyboardTakesTheFocusFromTheField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = (EditText) login.findViewById(R.id.et_identifying_code_login);
        code.requestFocus();
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(code.isFocused());
    }

    @Test
    public void newCouponShowsTheRedDotAndOpeningCouponsMarksThemSeen() throws Exception {
        // Logs in on the stub server and marks the session logged in before the tab starts, so the
        // coupon row acts for a user instead of gating to login.
        session.setUserCode(server.login(LoginTest.PHONE));
        session.setLoginFlag(9);
        User seen = new User();
        seen.setUserToken(session.getUserCode());
        seen.setCouponTime("2099-01-01 00:00:00"); // after every coupon
        // The stored user's coupon time is later than any coupon, so the dot starts hidden.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).saveOrUpdate(seen);
        MainActivity main = startMeTab();
        View dot = main.findViewById(R.id.point_coupon);
        AccountFragment me = (AccountFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);

        CommonUtils.saveCouponTime(main, "2025-01-01 00:00:00"); // a coupon of 2025-06-01 is new since
        // Refreshing the fragment makes it check coupons again against the earlier time just
        // saved, and the dot must then turn visible.
        me.onRefresh((PullToRefreshLayout) main.findViewById(R.id.refresh_view_accout));
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The user info request must not have gone over cleartext.
        assertFalse(server.cleartextPaths().contains("/user/userInfo"));

        main.findViewById(R.id.rl_cash_coupon).performClick();
        Intent coupons = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), coupons.getComponent().getClassName());
        // Building the WebActivity from the captured intent runs its setup, and that is what moves
        // the seen time forward here.
        Robolectric.buildActivity(WebActivity.class, coupons).setup(); // the coupon page marks them seen
        TestSupport.waitFor(() -> dot.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        String now = CommonUtils.readCouponTime(main);
        // Times are fixed-width "yyyy-MM-dd HH:mm:ss" strings, so string comparison orders them by
        // time. The saved time must now lie after the coupon's.
        assertTrue(now, now.compareTo("2025-06-01 09:00:00") > 0);
    }
}
