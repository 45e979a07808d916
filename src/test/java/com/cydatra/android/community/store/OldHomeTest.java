/*
 * Builds HomeFragmentNewActivity for community XA001 and checks what it fills in from the server.
 * That covers the entry channels, the middle banner, and the discover items shown after tapping
 * that channel. For a logged-in user it also covers the name, the points, the latest order and the
 * store entry. Orders are placed by posting straight to the shop gateway, so the latest-order card
 * reflects a record the server holds. tap() resets CommonUtils' lastClickTime before each click,
 * so taps in quick succession all go through.
 */
package com.cydatra.android.community.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.HomeFragmentNewActivity;
import com.cydatra.android.community.activity.OrderDetailActivity;
import com.cydatra.android.community.activity.PayActivity;
import com.cydatra.android.community.activity.ShopRegisterManagerActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The old home of the other version, started for a community: the server's channels and entries. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        TestSupport.wifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setCommunityCode("XA001");
        // The community name is shown straight from the session, with no server reply needed.
        session.setCommunityName("曲江花园");
    }

    private static String text(LinearLayout layout, int i) {
        return ((TextView) layout.getChildAt(i)).getText().toString();
    }

    @Test
    public void theCommunitysEntriesAndDiscoverChannelsAreShown() {
        HomeFragmentNewActivity activity = Robolectric.buildActivity(HomeFragmentNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeFragmentNewActivity.class)).setup().get();
        assertEquals("曲江花园", ((TextView) activity.findViewById(R.id.communityName_tv)).getText().toString());
        LinearLayout channels = activity.findViewById(R.id.index_items_layout);
        // Channels come from the server, so wait for the first child to appear.
        TestSupport.waitFor(() -> channels.getChildCount() > 0);
        assertEquals("送水", text(channels, 0));
        assertEquals("发现", text(channels, 1));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.index_middle_banners)).getChildCount());

        // Child 1 is the discover channel; tapping it loads its items into item_layout.
        channels.getChildAt(1).performClick();
        LinearLayout discover = activity.findViewById(R.id.item_layout);
        TestSupport.waitFor(() -> discover.getChildCount() > 0);
        assertEquals("便民服务", text(discover, 0));
        assertEquals("邻里活动", text(discover, 1));
    }

    /** An order of the token's user, sent to the gateway as the order confirmation sends it. */
    private static void submitOrder(String userCode, String pay) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST. The form describes one item 11 at
        // a total of 30 for store S0001, and pay selects the method.
        HttpURLConnection c = (HttpURLConnection) new URL("http://data.shop.example/gateway/order/submit").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("storeCode=S0001&addressId=7&itemIds=11&itemCounts=1&totalPrice=30&time=19:00-21:00"
                + "&userCode=" + userCode + "&pay=" + pay).getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request, so the order exists on the server before the home is
        // built.
        assertEquals(200, c.getResponseCode());
    }

    private static Intent tap(HomeFragmentNewActivity activity, View view) {
        // Zeroed before every tap, so each tap starts from the same lastClickTime however soon it
        // follows the previous one.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLoggedInUserSeesHisNamePointsLatestOrderAndStore() throws Exception {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setUserCode(TestSupport.server().login("13800138000"));
        session.setLoginFlag(9); // as the app's login stores it
        session.setUserName("王先生");
        session.setUserPhone("13800138000");
        // The first order is paid on delivery; the server numbers this user's orders O1, O2 and so
        // on.
        submitOrder(session.getUserCode(), "OFFLINE");
        ActivityController<HomeFragmentNewActivity> home = Robolectric.buildActivity(HomeFragmentNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeFragmentNewActivity.class)).setup();
        HomeFragmentNewActivity activity = home.get();
        assertEquals("王先生", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());
        TextView points = activity.findViewById(R.id.points_tv);
        // 120 is the point balance the server holds for this user; it arrives asynchronously.
        TestSupport.waitFor(() -> "120".equals(points.getText().toString()));

        // paid on delivery: the order's detail
        LinearLayout order = activity.findViewById(R.id.order_total_layout);
        TestSupport.waitFor(() -> order.getChildCount() > 0);
        // An order paid on delivery opens its detail page, carrying orderCode.
        Intent detail = tap(activity, order.getChildAt(0));
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O1", detail.getStringExtra("orderCode"));
        // paid online and not yet paid: the pay screen with its code
        submitOrder(session.getUserCode(), "ALIPAY");
        // Pausing and resuming makes the home fetch the latest order again, which is now O2.
        home.pause().resume();
        TestSupport.waitFor(() -> ((TextView) order.getChildAt(0)).getText().toString().startsWith("O2"));
        Intent pay = tap(activity, order.getChildAt(0));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // An unpaid online order opens PayActivity with its code in WECHAT_PAY_CODE, the extra
        // PayActivity reads for both pay methods.
        assertEquals("O2", pay.getStringExtra("WECHAT_PAY_CODE"));

        Intent store = tap(activity, activity.findViewById(R.id.my_store_layout));
        assertEquals(ShopRegisterManagerActivity.class.getName(), store.getComponent().getClassName());
        // The store entry passes the session's phone to the store screen.
        assertEquals("13800138000", store.getStringExtra("userPhone"));
    }

    @Test
    public void theBannerRotationStopsWithTheHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFragmentNewActivity.class);
        LinearLayout channels = Robolectric.buildActivity(HomeFragmentNewActivity.class, intent).setup().get()
                .findViewById(R.id.index_items_layout);
        TestSupport.waitFor(() -> channels.getChildCount() > 0); // the entries are kept: the next home shows them at once
        ActivityController<HomeFragmentNewActivity> home = Robolectric.buildActivity(HomeFragmentNewActivity.class, intent).setup();
        // The scheduler is private, so it is read by reflection; destroying the home must shut it
        // down.
        ScheduledExecutorService rotation = ReflectionHelpers.getField(home.get(), "bannerScheduler");
        home.destroy();
        assertTrue(rotation.isShutdown());
    }
}
