/*
 * Tests the order list screen's two tabs. The property tab loads a Cordova page with the user's
 * token, and that page's pay call starts PayActivity. The partner tab lists stores from the stub
 * server in a grid and opens each store's order page. Switching tabs replaces one fragment with
 * the other. A request failure hides the loading cover. Results of screens that plugins start are
 * delivered back with the plugin's own request code.
 */
package com.cydatra.android.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.OrderListActivity;
import com.cydatra.android.community.activity.PayActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.home.WebActivityTest;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        // Shared with PayActivityTest, so both suites run with the same network state.
        PayActivityTest.onWifi();
    }

    private OrderListActivity openPartnerTab() {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        activity.findViewById(R.id.rb_order_hzs).performClick();
        // Opening the tab commits a fragment transaction, and its request starts through the main
        // looper. Idling lets both happen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void partnerTabListsTheServersStoresAndATapOpensTheStoresOrderPage() {
        OrderListActivity activity = openPartnerTab();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_third_list);
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("洁家保洁", ((TextView) cell.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("保洁服务订单", ((TextView) cell.findViewById(R.id.tv_store_description)).getText().toString());

        grid.performItemClick(null, 1, 1);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The store with code ST02 gets an orders URL carrying that code, opened as an H5 page
        // titled with the store's name.
        assertEquals("http://m.community.example/mobile/html/orders.html?s=ST02", started.getStringExtra("extraUrl"));
        assertEquals("H5", started.getStringExtra("extraAccessType"));
        assertEquals("洁家保洁", started.getStringExtra("SIGLE"));
    }

    @Test
    public void propertyTabsPageIsTheUsersAndPaysThroughPayActivity() {
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserCode("T-WY");
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // no click of another test is near
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // The property tab is the container's first child, and the Cordova page is that tab's
        // first child.
        ViewGroup tab = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        CordovaWebView page = (CordovaWebView) tab.getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.community.example/mobile/html/property-orders.html?") && url.contains("userToken=T-WY"));

        // A pay call from the page with payType WECHAT and orderCode WY001 must start PayActivity
        // in the PAY group, with that order code.
        page.exec("NativePlugin", "pay", "[{payType:'WECHAT',orderCode:'WY001',payInfo:'',toOrderPage:true}]", "cb");
        ShadowLooper.idleMainLooper();

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("PAY", pay.getStringExtra("GROUP_KEY"));
        assertEquals("WY001", pay.getStringExtra("WECHAT_PAY_CODE"));
    }

    @Test
    public void tabsSwitchBetweenPropertyAndPartnerOrders() {
        OrderListActivity activity = openPartnerTab();
        assertNotNull(activity.findViewById(R.id.gv_third_list));

        activity.findViewById(R.id.rb_order_wy).performClick();
        ShadowLooper.idleMainLooper();

        // Returning to the property tab removes the partner fragment, so its grid is no longer in
        // the view tree.
        assertTrue(activity.findViewById(R.id.gv_third_list) == null);
    }

    @Test
    public void aFailedAnswerHidesTheLoadingCoverAndKeepsTheListEmpty() {
        TestSupport.server().fail("/store/thirdStoreOrders", true);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        activity.findViewById(R.id.rb_order_hzs).performClick();
        // The tab opens without running the main looper, so the answer can't arrive before the cover is checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        final View cover = activity.findViewById(R.id.order_third_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());

        TestSupport.waitFor(() -> cover.getVisibility() != View.VISIBLE);

        // After the failure the cover becomes INVISIBLE, not GONE, and the grid stays empty.
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_third_list)).getAdapter().getCount());
    }

    @Test
    public void aPluginGetsTheResultOfTheScreenItStartsWithItsOwnCode() {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        int[] got = new int[2];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The recorder stores the request code and the result code it receives into got. The
        // plugin's own code 42 must reach it unchanged.
        activity.startActivityForResult(WebActivityTest.recorder(got), pick, 42);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(42, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
    }
}
