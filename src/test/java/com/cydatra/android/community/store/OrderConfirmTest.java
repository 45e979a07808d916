/*
 * Robolectric tests of the order-confirm screen, StoreGoodsOrderInfoActivity, run against the
 * server that TestSupport provides. setUp resets that server, turns on Wi-Fi, logs a user in and
 * puts the community and user codes into UserSession. It then empties that user's cached
 * addresses, so each test starts without an address unless it calls withAnAddress before open.
 * open builds the screen from an intent with one store, one cart line and a total, and submit,
 * chooseCoupon and price drive and read that screen. Results are checked in the orders the
 * server's gateway recorded, in the activities the screen started and in its toasts.
 */
package com.cydatra.android.community.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.OrderCouponActivity;
import com.cydatra.android.community.activity.OrderDetailActivity;
import com.cydatra.android.community.activity.StoreGoodsOrderInfoActivity;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.model.Cart;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.UserAddress;
import com.cydatra.android.community.service.AddressService;
import com.cydatra.android.community.session.UserSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The order confirmation of the other version: submitting a cart, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /**
     * Rebuilt by open in each test; it stays null until a test calls open.
     */
    private StoreGoodsOrderInfoActivity activity;
    /**
     * The code that login returns; it keys the cached addresses in setUp and withAnAddress.
     */
    private String user;

    @Before
    public void setUp() {
        // The tests rely on a fresh server: submit reads the first recorded order, and the address
        // test expects no order at all.
        TestSupport.server().reset();
        TestSupport.wifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setCommunityCode("C0001");
        user = TestSupport.server().login("13800138000"); // the user of the seeded coupon
        // The session's user must be the logged-in one, whose coupon the coupon test expects. The
        // next statement then gives that user an empty address list.
        session.setUserCode(user);
        ((AddressService) CacheManager.getInstance(RuntimeEnvironment.getApplication()).getService(24))
                .setAddresses(user, new ArrayList<UserAddress>());
    }

    private void open() {
        NStore.CompositeId id = new NStore.CompositeId();
        id.setStoreCode("S0001");
        NStore store = new NStore();
        store.setId(id);
        // The first test clicks the view tagged ALIPAY inside pay_layout, so that method has to be
        // among the ones listed here.
        store.setPaymethods("OFFLINE,ALIPAY");
        store.setOnSiteFlag(3); // shows the coupon row
        ArrayList<Cart> carts = new ArrayList<Cart>();
        Cart cart = new Cart();
        // The first test expects itemIds to be "11", which is this price id; the count of 2 is not
        // part of that field.
        cart.setPriceId(11);
        cart.setCount(2);
        carts.add(cart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreGoodsOrderInfoActivity.class);
        intent.putExtra("STORE", store);
        intent.putExtra("cartList", carts);
        // The coupon test starts from this total: "满40减5" applies to 42.0, and 42.0 minus 5 gives
        // the expected "￥37.0".
        intent.putExtra("totalPrice", 42.0);
        // setup() runs the activity through create, start and resume, so its views can be found
        // and clicked at once.
        activity = Robolectric.buildActivity(StoreGoodsOrderInfoActivity.class, intent).setup().get();
    }

    /**
     * Replaces the empty list from setUp with one address, whose id 7 the first test expects in
     * the order. The tests call it before open.
     */
    private void withAnAddress() {
        UserAddress address = new UserAddress();
        address.setAddressId(7);
        address.setAddress("科技路1号");
        ((AddressService) CacheManager.getInstance(RuntimeEnvironment.getApplication()).getService(24))
                .setAddresses(user, Collections.singletonList(address));
    }

    /** Picks tomorrow's last time and submits: the order the stand-in received. */
    private JsonObject submit() {
        // the times come from /store/deliverytime; tomorrow's last one is always open
        ShadowAlertDialog.reset();
        // The click sits inside the poll, so it is repeated until the delivery times have arrived
        // and a dialog opens. The reset above keeps an earlier dialog from ending the wait.
        TestSupport.waitFor(() -> {
            activity.findViewById(R.id.arrived_layout).performClick();
            return ShadowAlertDialog.getLatestDialog() != null;
        });
        ListView times = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // performItemClick chooses a row as a tap would; the index counts back from getCount() to
        // the last row.
        shadowOf(times).performItemClick(times.getCount() - 1);
        activity.findViewById(R.id.confirm_btn).performClick();
        // A finishing screen is taken as the sign that the order was sent and answered.
        TestSupport.waitFor(activity::isFinishing);
        // Reading only the first order works because setUp reset the server.
        return TestSupport.server().gateway.orders().get(0);
    }

    /** Taps the coupon row and the given row of the coupon screen once it lists that many. */
    private OrderCouponActivity chooseCoupon(int row) {
        activity.findViewById(R.id.coupon_layout).performClick();
        // The coupon screen is only requested, not launched, so it is built here from the captured
        // intent.
        IntentForResult forCoupon = shadowOf(activity).getNextStartedActivityForResult();
        OrderCouponActivity coupons = Robolectric.buildActivity(OrderCouponActivity.class, forCoupon.intent).setup().get();
        // The coupon list is reached by position, as the first child of content_layout.
        ListView list = (ListView) ((ViewGroup) coupons.findViewById(R.id.content_layout)).getChildAt(0);
        // The coupons load after the screen starts, so this waits until the list holds the
        // requested row.
        TestSupport.waitFor(() -> list.getCount() > row);
        shadowOf(list).performItemClick(row);
        // Hands the coupon screen's result back to the order screen, as returning from it would.
        shadowOf(activity).receiveResult(forCoupon.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        return coupons;
    }

    private String price() {
        return ((TextView) activity.findViewById(R.id.totalPrice_tv)).getText().toString();
    }

    @Test
    public void aCartIsSubmittedAndTheServersOrderCodeShows() {
        withAnAddress();
        open();
        activity.findViewById(R.id.pay_layout).findViewWithTag("ALIPAY").performClick();
        JsonObject order = submit();
        assertEquals("7", order.get("addressId").getAsString());
        assertEquals("11", order.get("itemIds").getAsString());
        assertEquals("ALIPAY", order.get("pay").getAsString());
        // After a successful submit the screen starts the order detail with the order code that
        // the server assigned.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("orderCode").getAsString(), detail.getStringExtra("orderCode"));
    }

    @Test
    public void aCouponOfTheUsersLowersThePriceAndGoesWithTheOrder() {
        withAnAddress();
        open();
        // Row 1 is the user's coupon. Row 0 takes the coupon away again, as
        // noCouponBringsBackTheOriginalPrice shows.
        OrderCouponActivity coupons = chooseCoupon(1);
        ListView list = (ListView) ((ViewGroup) coupons.findViewById(R.id.content_layout)).getChildAt(0);
        assertEquals("满40减5", list.getItemAtPosition(1));
        assertEquals("￥37.0", price());
        JsonObject order = submit();
        assertEquals("Q0001", order.get("couponCode").getAsString());
        assertEquals("37.0", order.get("totalPrice").getAsString());
    }

    @Test
    public void noCouponBringsBackTheOriginalPrice() {
        // No address is set, since choosing a coupon does not need one.
        open();
        chooseCoupon(1);
        chooseCoupon(0);
        assertEquals("￥42.0", price());
    }

    @Test
    public void withoutAnAddressItsOwnMessageShowsAndNothingIsSent() {
        open();
        // Confirming at once, with no address and no time picked, must stop at the address check.
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals(activity.getString(R.string.order_address_empty), ShadowToast.getTextOfLatestToast());
        // Neither the detail screen is started nor an order recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, TestSupport.server().gateway.orders().size());
    }

    @Test
    public void thePickedTimeIsSentNotItsLabel() {
        withAnAddress();
        open();
        // The server gets the value of the picked row; tomorrow's last row gives "19:00-21:00".
        assertEquals("19:00-21:00", submit().get("time").getAsString());
    }
}
