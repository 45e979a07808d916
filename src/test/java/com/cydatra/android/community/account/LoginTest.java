/*
 * Robolectric tests of login against the stub server. They cover SMS login from the orders gate, a
 * wrong code, an empty phone and WeChat login without the app, plus two response listeners driven
 * through reflection. Each test starts logged out with cleared preferences and Wi-Fi, then waits
 * for Volley answers before checking toasts, preferences and started activities.
 */
package com.cydatra.android.community.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Response;
import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.OrderListActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The masked-name test expects this phone's first seven digits kept and the last four replaced
     * by stars.
     */
    static final String PHONE = "13800138000";

    private StubServer server;

    @Before
    public void setUp() {
        // The server lives for the whole run, so reset keeps each test independent.
        server = TestSupport.server();
        server.reset();
        MainActivity.versionChecking = true; // no update dialog over the tab
        TestSupport.wifi();
        // commit rather than apply writes the clear before any activity reads it.
        prefs().edit().clear().commit();
        // The session is reset alongside the preferences, so no user from an earlier test carries
        // over.
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoginFlag(0);
        session.setUserCode("");
        session.setUserName(null);
        session.setCommunityCode("XA001");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
    }

    static MainActivity startMeTab() {
        // These extras choose where MainActivity opens. The test expects the screen with
        // tv_user_name.
        Intent intent = new Intent().putExtra("GROUP_KEY", "HOME").putExtra("intentType", 2);
        // setup drives the activity through create, start and resume, so its views exist
        // afterwards.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the phone, asks for a code and waits until the screen shows the one the server sent. */
    private String requestCode(LoginActivity login) {
        ((TextView) login.findViewById(R.id.et_phone_login)).setText(PHONE);
        login.findViewById(R.id.tv_get_identifying_code_login).performClick();
        // Waits until the server has issued a type "1" code and the screen has toasted that same
        // code.
        TestSupport.waitFor(() -> server.smsCode(PHONE, "1") != null
                && server.smsCode(PHONE, "1").equals(ShadowToast.getTextOfLatestToast()));
        return server.smsCode(PHONE, "1");
    }

    @Test
    public void smsLoginFromTheOrdersGateShowsTheNameOnMeAndOpensOrders() {
        MainActivity main = startMeTab();
        assertEquals("点击登录", text(main, R.id.tv_user_name));
        // While logged out, tapping orders must open LoginActivity with tag orderList instead of
        // the orders.
        main.findViewById(R.id.rl_my_order).performClick();
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("orderList", gate.getStringExtra("tag"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
        String code = requestCode(login);
        assertFalse(login.findViewById(R.id.tv_get_identifying_code_login).isClickable()); // counting down
        ((TextView) login.findViewById(R.id.et_identifying_code_login)).setText(code);
        login.findViewById(R.id.bt_login_confirm).performClick();
        // The login finishes only after its network answers, so the test waits for it.
        TestSupport.waitFor(login::isFinishing);

        assertEquals(OrderListActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // IS_LOGIN reads 0 before login and 9 after success.
        assertEquals(9, prefs().getInt("IS_LOGIN", 0));
        assertEquals(PHONE, prefs().getString("USER_BIND_PHONE", null));
        // The name shows on the Me tab of the still-open main activity, without restarting it.
        assertEquals(PHONE, text(main, R.id.tv_user_name));
        // cleartextPaths lists paths the stub saw over plain HTTP, and each login call must be
        // absent from it.
        for (String path : new String[] {"/user/smsCode", "/user/login", "/user/userInfo"}) {
            assertFalse(path, server.cleartextPaths().contains(path)); // phone, code and token over https
        }
    }

    @Test
    public void wrongCodeStaysOnLoginWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login);
        ((TextView) login.findViewById(R.id.et_identifying_code_login)).setText(code.equals("0000") ? "0001" : "0000");
        login.findViewById(R.id.bt_login_confirm).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(0, prefs().getInt("IS_LOGIN", 0));
        // A failed login restores the button's idle label and clickability, ending the countdown.
        assertEquals(login.getString(R.string.get_sms_code), text(login, R.id.tv_get_identifying_code_login));
        assertTrue(login.findViewById(R.id.tv_get_identifying_code_login).isClickable());
    }

    @Test
    public void emptyPhoneAsksForItAndSendsNoCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_get_identifying_code_login).performClick();
        // idle flushes posted work, so the latest toast is current.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.get_sms_code), text(login, R.id.tv_get_identifying_code_login));
        // Confirming with no phone gives a different message from asking for a code.
        login.findViewById(R.id.bt_login_confirm).performClick();
        assertEquals(login.getString(R.string.phone_number_must_fill), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatLoginWithoutWechatSaysSoAndItsCodeLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Robolectric has no WeChat installed, so the entry activity toasts and finishes without
        // sending.
        login.findViewById(R.id.iv_weixin).performClick();
        Intent wechat = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.LOGIN_FLAG, wechat.getIntExtra("keyFlag", 0));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("本机未安装微信", ShadowToast.getTextOfLatestToast());
        // USER_CODE is still unset, which shows nobody is logged in before the response.
        assertNull(prefs().getString("USER_CODE", null));

        SendAuth.Resp resp = new SendAuth.Resp(); // WeChat's answer, as it reaches the entry activity
        resp.code = "wx-code-1";
        // onResp is called directly. errCode is left as 0, so the code is forwarded as a
        // successful auth.
        entry.onResp(resp);
        TestSupport.waitFor(login::isFinishing);

        assertEquals(9, prefs().getInt("IS_LOGIN", 0));
        // A WeChat login with no stored name gets a generated name starting with 微信用户.
        assertTrue(prefs().getString("USER_NAME", "").startsWith("微信用户"));
        assertFalse(prefs().getBoolean("IS_BIBD_PHONE", true)); // no phone yet: H5 pages get isBindPhone false
        assertEquals("wechat", prefs().getString("TAG_CHANNEL_FROM", null));
        assertFalse(server.cleartextPaths().contains("/user/wechat/login"));
    }

    @Test
    public void aLoginAnswerWithoutDataShowsItsMessageAndLogsNoOneIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The Volley listener is fetched by reflection and fed a FAIL answer with no data.
        Response.Listener<JSONObject> answer = ReflectionHelpers.callInstanceMethod(login, "createLoginListener");
        // org.json accepts single quotes and bare keys, so this short literal parses.
        answer.onResponse(new JSONObject("{code:'FAIL',message:'登录失败'}"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("IS_LOGIN", 0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFirstLoginWithoutANameShowsThePhoneJustUsedMasked() throws Exception {
        // With no stored phone, the name must come from the phone field set below.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserPhone(""); // no phone stored yet
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ReflectionHelpers.setField(login, "phone", PHONE); // as the SMS login sets it
        // Built by reflection from its class name, with the login activity as its only argument.
        Response.Listener<JSONObject> answer = ReflectionHelpers.callConstructor((Class<Response.Listener<JSONObject>>)
                Class.forName("com.cydatra.android.community.activity.UserInfoResponseListener"),
                ClassParameter.from(LoginActivity.class, login));
        // A null username triggers the fallback: PHONE keeps its first seven digits, 1380013, and
        // the last four become ****.
        answer.onResponse(new JSONObject("{code:'SUCCESS',data:{username:null}}"));
        assertEquals("1380013****", prefs().getString("USER_NAME", null));
    }
}
