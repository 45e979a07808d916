package com.cydatra.android.community.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.OrderListActivity;
import com.cydatra.android.community.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        PayActivityTest.onWifi();
    }

    private OrderListActivity openPartnerTab() {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        activity.findViewById(R.id.rb_order_hzs).performClick();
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
        assertEquals("http://m.community.example/mobile/html/orders.html?s=ST02", started.getStringExtra("extraUrl"));
        assertEquals("H5", started.getStringExtra("extraAccessType"));
        assertEquals("洁家保洁", started.getStringExtra("SIGLE"));
    }

    @Test
    public void tabsSwitchBetweenPropertyAndPartnerOrders() {
        OrderListActivity activity = openPartnerTab();
        assertNotNull(activity.findViewById(R.id.gv_third_list));

        activity.findViewById(R.id.rb_order_wy).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.findViewById(R.id.gv_third_list) == null);
    }

    @Test
    public void aFailedAnswerHidesTheLoadingCoverAndKeepsTheListEmpty() {
        TestSupport.server().fail("/store/thirdStoreOrders", true);
        OrderListActivity activity = openPartnerTab();
        final View cover = activity.findViewById(R.id.order_third_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());

        TestSupport.waitFor(() -> cover.getVisibility() != View.VISIBLE);

        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gv_third_list)).getAdapter().getCount());
    }
}
