/*
 * Opens PaySuccessActivity directly with only a batch code, against the test server, with a
 * logged-in user. It checks three things: an unpaid cash-on-delivery amount, the server's refusal
 * of an unknown batch, and where the navigation bar's two buttons lead. It reuses
 * PayActivityTest's Wi-Fi and community setup and its text helper, so both classes depend on the
 * same session state.
 */
package com.cydatra.android.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.OrderListActivity;
import com.cydatra.android.community.activity.PaySuccessActivity;
import com.cydatra.android.community.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of the pay-success page beneath the pay job. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        PayActivityTest.onWifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setUserCode(TestSupport.server().login("13800000001"));
        session.setLoginFlag(9);
        // Saved, so the page's server requests go out as this user.
        session.save(RuntimeEnvironment.getApplication());
    }

    private static PaySuccessActivity open(String batchCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        // Only the extra that PayActivity sets when it opens this page is passed; everything shown
        // comes from the server's reply for this code.
        intent.putExtra("EXTRA_KEY_ORDER_CODE", batchCode);
        return Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
    }

    @Test
    public void aCashOnDeliveryOrderShowsTheAmountStillToPay() {
        PaySuccessActivity activity = open("B20250102001");
        final View icon = activity.findViewById(R.id.iv_gou);
        // The icon turns visible only after a successful load, so fields are read after it does.
        TestSupport.waitFor(() -> icon.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cash_on_delivery).getVisibility());
        // The cash section is shown only for such a batch, and it holds the amount still owed. For
        // any other batch it stays GONE, as the next test shows.
        assertEquals("¥32.50(未支付)", PayActivityTest.text(activity, R.id.tv_cash_on_delivery));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessageAndNoSuccess() {
        PaySuccessActivity activity = open("B-UNKNOWN");
        // The refusal arrives as a toast carrying the server's message, so wait for any toast to
        // appear.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // After a failed load the icon stays INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_gou).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cash_on_delivery).getVisibility());
    }

    @Test
    public void ordersOpensTheOrderListAndHomeGoesHome() {
        PaySuccessActivity activity = open("B20250101001");
        // The right button opens the order list; the page is not checked for finishing at this
        // point.
        activity.findViewById(R.id.navigation_bar).findViewById(R.id.tv_right).performClick();
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.navigation_bar).findViewById(R.id.tv_left).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The home button both starts MainActivity and finishes the page.
        assertTrue(activity.isFinishing());
    }
}
