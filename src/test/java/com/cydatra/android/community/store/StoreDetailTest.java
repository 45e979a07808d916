/*
 * Robolectric tests of the store detail screen, StoreDetailActivity, and of CommentActivity, run
 * against the server that TestSupport provides. A last test checks that the compareTo methods of
 * Store, StoreCollect and StoreType agree. setUp resets the server, turns on Wi-Fi and sets
 * community C0001 and user U1 in UserSession. open starts the detail screen for store S0001 and
 * waits for the store name to appear, the sign that the server's store has loaded. comment fills
 * in and sends the comment form, and opType reads back the collect row that a tap on top_layout
 * writes into the local cache.
 */
package com.cydatra.android.community.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.CommentActivity;
import com.cydatra.android.community.activity.StoreDetailActivity;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.db.StoreCollectDao;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.Store;
import com.cydatra.android.community.model.StoreCollect;
import com.cydatra.android.community.model.StoreType;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store detail of the other version: the server's store, collecting ("置顶") it, and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

    @Before
    public void setUp() {
        // Each test expects the seeded data, such as the two comments of S0001. That is why the
        // comment test can expect a count of 3 after adding one.
        TestSupport.server().reset();
        TestSupport.wifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setCommunityCode("C0001");
        session.setUserCode("U1");
    }

    /**
     * Each call builds a new activity, so the screen shows what is stored at that moment.
     */
    private static StoreDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class);
        intent.putExtra("STORE_CODE", "S0001");
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.orderStoreName_tv);
        // The store loads asynchronously; without this wait the name, discount and comments would
        // still be empty.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /** The comment screen of the intent, its text written and sent. */
    private static CommentActivity comment(Intent intent, String text) {
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) ((ViewGroup) comment.findViewById(R.id.content_layout))
                .getChildAt(0)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        return comment;
    }

    /**
     * Reads the first collect row of U1 and S0001 from cache 17. The tests expect 1 after
     * collecting and 3 after cancelling, and get(0) throws if there is no row.
     */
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
        // The 600 ms pauses space the taps apart, as setting CommonUtils.lastClickTime to 0 does
        // in aStoreThatDidNotLoadCanStillBeCollected.
        Thread.sleep(600);
        // Each round opens a fresh screen, so the tap starts from the stored state and not from
        // the previous screen.
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("置顶成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opType());
        Thread.sleep(600);
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("取消置顶成功!", ShadowToast.getTextOfLatestToast());
        // Cancelling keeps the row with opType 3 rather than deleting it, so opType can still read
        // it.
        assertEquals(3, opType());

        Thread.sleep(600);
        // A third tap turns the cancelled row back to collected.
        open().findViewById(R.id.top_layout).performClick();
        assertEquals("置顶成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opType());
    }

    @Test
    public void aNewCommentIsKeptAndShownWithTheCountWhenTheStoreIsOpenedAgain() {
        StoreDetailActivity store = open();
        store.findViewById(R.id.comment_layout).performClick();
        // The comment screen is only requested, not launched, so it is built from the captured
        // intent.
        IntentForResult request = shadowOf(store).getNextStartedActivityForResult();
        CommentActivity comment = comment(request.intent, "水很干净");
        // A finishing comment screen is taken as the server having accepted the comment.
        TestSupport.waitFor(comment::isFinishing);
        // Returns the comment screen's result to the detail screen, as coming back from it would.
        shadowOf(store).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        // Closes the first screen before a second one is opened to read the stored data.
        store.finish();

        StoreDetailActivity again = open();
        LinearLayout comments = again.findViewById(R.id.comment_item_layout);
        // The new comment comes first, and its row text ends in a line break followed by the
        // comment.
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().endsWith("\n水很干净"));
        // The count sits in the private field store and is read by reflection: two seeded comments
        // plus the new one give 3.
        assertEquals(3L, ((NStore) ReflectionHelpers.getField(again, "store")).getCommentNum().longValue());
    }

    @Test
    public void aCommentTheServerRefusesShowsItsMessageAndStaysOnTheScreen() {
        // An empty user code makes the server refuse the comment. The test checks that the
        // server's message shows as a toast and the screen stays open.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserCode("");
        // Built directly, with the extras storeCode and a type of STORE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("storeCode", "S0001").putExtra("type", "STORE");
        CommentActivity comment = comment(intent, "水很干净");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少参数: userCode", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
    }

    /**
     * Takes phone1 out of the server's JSON for S0001 through the gateway's private stores map. It
     * then checks that the screen still loads and shows the name.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aStoreWithoutAFirstPhoneShows() {
        ((Map<String, JsonObject>) ReflectionHelpers.getField(TestSupport.server().gateway, "stores")).get("S0001")
                .getAsJsonObject("store").remove("phone1");
        assertEquals("长安便民水站", ((TextView) open().findViewById(R.id.orderStoreName_tv)).getText().toString());
    }

    @Test
    public void aStoreThatDidNotLoadCanStillBeCollected() {
        // S9 is a code the server does not know, so loading fails with a toast, which the test
        // waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("STORE_CODE", "S9");
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Sets CommonUtils.lastClickTime to 0 before the tap, as the pauses do in the collect
        // test.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(R.id.top_layout).performClick();
        // Collecting succeeds even though the store never loaded.
        assertEquals("置顶成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeOrdersAgreeBothWays() {
        Store located = new Store();
        located.setLatitude(34.2);
        located.setLongitude(108.9);
        located.setDistance(5);
        Store unknown = new Store();
        unknown.setDistance(1);
        // Worked case: located has distance 5 and unknown has distance 1, yet located sorts first
        // because only it has coordinates.
        assertEquals(-1, located.compareTo(unknown)); // no coordinates go last, alike among themselves
        assertEquals(0, unknown.compareTo(new Store()));
        // Two empty collect rows compare equal.
        assertEquals(0, new StoreCollect().compareTo(new StoreCollect()));
        StoreType first = new StoreType();
        StoreType second = new StoreType();
        first.setSort(1);
        second.setSort(2);
        // Sort 2 compared with sort 1 gives 1, so StoreType orders by sort ascending.
        assertEquals(1, second.compareTo(first));
        // SORT_BY_WHICH is static and shared by every Store comparison; the finally restores
        // SORT_IN_NORMAL so later tests are not affected.
        Store.SORT_BY_WHICH = Store.SORT_IN_XIAOQUSONG;
        try {
            assertEquals(0, new Store().compareTo(new Store())); // two stores without a sale rank
        } finally {
            Store.SORT_BY_WHICH = Store.SORT_IN_NORMAL;
        }
    }
}
