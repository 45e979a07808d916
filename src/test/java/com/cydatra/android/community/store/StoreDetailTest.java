package com.cydatra.android.community.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.StoreDetailActivity;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.db.StoreCollectDao;
import com.cydatra.android.community.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store detail of the other version: the server's store, and collecting ("置顶") it. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        TestSupport.wifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setGender("C0001");
        session.setIntro("U1");
    }

    private static StoreDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class);
        intent.putExtra("STORE_CODE", "S0001");
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.orderStoreName_tv);
        TestSupport.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static int opType() {
        return ((StoreCollectDao) CacheManager.getInstance(RuntimeEnvironment.getApplication()).getCache(17))
                .queryCollects("U1", "S0001").get(0).getOpType();
    }

    @Test
    public void theStoreOfTheCodeShowsItsProfileDiscountAndComments() {
        StoreDetailActivity activity = open();
        assertEquals("长安便民水站", ((TextView) activity.findViewById(R.id.orderStoreName_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.comment_item_layout)).getChildCount());
        assertEquals("满50减5", ((TextView) activity.findViewById(R.id.discount_tv)).getText().toString());
    }

    @Test
    public void collectingAStoreIsStoredThenCancelledAndRestored() throws InterruptedException {
        Thread.sleep(600);
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("置顶成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opType());
        Thread.sleep(600);
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("取消置顶成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, opType());

        Thread.sleep(600);
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("置顶成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opType());
    }
}
