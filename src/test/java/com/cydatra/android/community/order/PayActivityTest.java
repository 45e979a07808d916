/*
 * Drives PayActivity under Robolectric with an intent shaped like the one the H5 pay action
 * builds, and checks where each payment outcome leads. setUp logs a user in on the shared test
 * server, puts the device on Wi-Fi in a community and saves a cart count of 3, so each test can
 * see whether a payment cleared the cart. Alipay runs start no other screen, so those tests only
 * wait for PayActivity to finish. WeChat runs go through answerInWechat, which builds the entry
 * screen that PayActivity asked for. A paid answer is armed before the activity is built; without
 * one, every run answers unpaid.
 */
package com.cydatra.android.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.PayActivity;
import com.cydatra.android.community.activity.PaySuccessActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import alipay.AlipayService;

/** Paying an order from its H5 page: PayActivity hands off to Alipay or WeChat Pay and ends on the result. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private UserSession session;

    @Before
    public void setUp() {
        // Reset first, so orders and logins from earlier tests cannot show up here. The code that
        // login returns becomes the session's user code.
        TestSupport.server().reset();
        onWifi();
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setUserCode(TestSupport.server().login("13800000001"));
        // 9 is the flag the other tests in this suite store for a logged-in user.
        session.setLoginFlag(9);
        // 3 is the baseline: tests expect it to stay 3 when no clear is due, and to drop to 0
        // after a paid order that asks for a clear.
        session.setShopCartCount(3);
        // Saved, so that PayActivity reads this same user back from the application.
        session.save(RuntimeEnvironment.getApplication());
    }

    /** The intent NativePlugin's pay action builds, started in the PAY group as its hosts do. */
    private static Intent payIntent(String payMethod, String orderCode, boolean clearCart, boolean toOrderPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("GROUP_KEY", "PAY");
        intent.putExtra("PAY_METHOD", payMethod);
        // Both pay methods carry the order code in this extra; a paid run hands the same code to
        // the success page as EXTRA_KEY_ORDER_CODE.
        intent.putExtra("WECHAT_PAY_CODE", orderCode);
        intent.putExtra("WECHAT_PAY_CODE_INFO", "{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}");
        // These two flags decide what a paid result does: empty the cart, and open the success
        // page. They have no effect on an unpaid answer.
        intent.putExtra("EXTRA_KEY_CLEAR_CART", clearCart);
        intent.putExtra("EXTRA_KEY_TO_ORDERPAGE", toOrderPage);
        return intent;
    }

    /** Opens WeChat Pay's entry screen as PayActivity asked, and lets its answer come back. */
    private static void answerInWechat(PayActivity pay) {
        // PayActivity starts the entry screen for a result. Robolectric records that start in the
        // plain started list as well, so the next line drains it there; later
        // getNextStartedActivity checks then see only what came after.
        IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
        shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(3, request.requestCode);
        // Building the entry screen with the request intent lets it give its answer and finish at
        // once; the result then travels back to pay.
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class, request.intent).setup().get();
        assertTrue(wechat.isFinishing());
        // The result reaches PayActivity later, so poll instead of asserting right away.
        TestSupport.waitFor(pay::isFinishing);
    }

    @Test
    public void alipayWithoutPaymentAnswersUnpaidAndReturnsToTheOrder() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent("ALIPAY", "B20250101001", true, true)).setup().get();

        // No screen is opened for Alipay here, so finishing is the only sign that the answer
        // arrived.
        TestSupport.waitFor(pay::isFinishing);

        assertTrue(pay.isFinishing());
        // An unpaid answer shows the toast and starts nothing, which returns the user to the page
        // beneath. The cart keeps its 3 even though clearCart was true.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(3, session.getShopCartCount());
    }

    @Test
    public void wechatWithoutPaymentAnswersUnpaidAndReturnsToTheOrder() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent("WECHAT", "B20250101001", true, true)).setup().get();

        answerInWechat(pay);

        assertTrue(pay.isFinishing());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderEmptiesTheCartAndReachesTheSuccessPageWithTheServersOrder() {
        // Must be armed before setup, because setup is when PayActivity starts the payment.
        WXAPIFactory.answerNextPayPaid();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent("WECHAT", "B20250101001", true, true)).setup().get();

        answerInWechat(pay);

        // Emptied because clearCart was true and the answer was paid.
        assertEquals(0, session.getShopCartCount());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B20250101001", next.getStringExtra("EXTRA_KEY_ORDER_CODE"));
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        final View icon = success.findViewById(R.id.iv_gou);
        // The success page fetches the batch from the server, and the check icon turns visible
        // when that load completes. The fields below come from the server's record, which is why
        // the pay type reads as Alipay although this run paid through WeChat.
        TestSupport.waitFor(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals("¥56.00", text(success, R.id.tv_order_amount));
        assertEquals("支付宝", text(success, R.id.tv_pay_type));
        assertEquals("2025-01-01 10:20:00", text(success, R.id.tv_order_time));
        ViewGroup codes = (ViewGroup) success.findViewById(R.id.layout_order_code);
        // The batch holds two orders. Their codes are the last two children of layout_order_code,
        // in order, after any children placed before them.
        assertEquals("O20250101002", ((TextView) codes.getChildAt(codes.getChildCount() - 1)).getText().toString());
        assertEquals("O20250101001", ((TextView) codes.getChildAt(codes.getChildCount() - 2)).getText().toString());
    }

    @Test
    public void aPaidOrderThatAsksForNeitherKeepsTheCartAndOnlyCloses() {
        AlipayService.answerNextPaid();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent("ALIPAY", "B20250101001", false, false)).setup().get();

        TestSupport.waitFor(pay::isFinishing);

        assertTrue(pay.isFinishing());
        // With both flags false, a paid answer only closes the screen: nothing is started and the
        // cart stays at 3.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(3, session.getShopCartCount());
    }

    /** Statistics reports read the network type and the community: the device is on Wi-Fi in XA001. */
    static void onWifi() {
        // This sets the community on the shared session without saving it; setUp saves afterwards,
        // so the code is stored together with the login.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setCommunityCode("XA001");
        TestSupport.wifi();
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView; the cast throws for any other view type.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
