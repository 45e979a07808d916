/*
 * Exercises MainActivity's Home screen under Robolectric against the server from TestSupport.
 * setUp resets the server, sets its latest version, clears the static MainActivity flags and
 * places the shared UserSession in community XA001 of 西安. startHome builds the activity, waits for
 * the category ViewPager's adapter and idles the main looper so the grid is laid out; findText
 * walks a view tree depth-first for a TextView with exact text, and tapCategory clicks that view's
 * parent and returns the next started Intent. The tests cover the grid, the banner WebViews,
 * routing by store count, pull to refresh, CommonUtils.handleUrl and BitmapLruCache.
 */
package com.cydatra.android.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.ErrorActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.SubCategoryActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.net.BitmapLruCache;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The UserSession singleton; tests change it to steer which community Home loads.
     */
    private UserSession session;

    @Before
    public void setUp() {
        StubServer server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        server.setLatestVersion(1, "1.0.0", 0);
        // These static flags outlive any activity, so they are reset before each test.
        MainActivity.versionChecking = false;
        MainActivity.hasNewCoupon = false;
        MainActivity.hasNewMessage = false;
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        // Clears the login state other tests may have left in the shared session.
        session.setLoginFlag(0);
        session.setUserCode("");
        session.setCommunityCode("XA001");
        session.setCommunityName("曲江花园");
        session.setCity("西安");
        session.setMessageTime("2099-01-01 00:00:00");
    }

    /** Starts Home and waits for the category grid to be laid out. */
    static MainActivity startHome() {
        // GROUP_KEY HOME selects the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("GROUP_KEY", "HOME")).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_home);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        // Idling the main looper for 200 ms lets layout work posted after the adapter is set run
        // before the test looks at the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    static TextView findText(View view, String text) {
        // Depth-first in child order: returns the first match, or null when no TextView in the
        // subtree has exactly this text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent tapCategory(MainActivity main, String name) {
        ((View) findText(main.findViewById(R.id.vp_home), name).getParent()).performClick();
        // The activity may be started only after an asynchronous lookup, so the test polls before
        // taking the Intent.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheCategoriesAndBannersOfTheCommunity() {
        MainActivity main = startHome();
        assertEquals("曲江花园", ((TextView) main.findViewById(R.id.communityName_tv)).getText().toString());
        assertEquals("西安", ((TextView) main.findViewById(R.id.cityName_tv)).getText().toString());
        View grid = main.findViewById(R.id.vp_home);
        for (String name : new String[] { "生鲜", "家政", "洗衣", "快递" }) {
            assertNotNull(name, findText(grid, name));
        }
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.layout_weblist);
        // Banners are added after the home data loads; two WebViews are expected.
        TestSupport.waitFor(() -> banners.getChildCount() == 2);
        assertEquals(2, banners.getChildCount());
        // Each banner's HTML is loaded as data; the first one contains 领券.
        String first = shadowOf((WebView) banners.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(first, first.contains("领券"));
        assertNull(shadowOf((WebView) banners.getChildAt(0)).getLastLoadDataWithBaseURL().baseUrl); // no borrowed origin
    }

    static WebView firstBanner(MainActivity main) {
        ViewGroup banners = (ViewGroup) main.findViewById(R.id.layout_weblist);
        // Waits for at least one banner; callers use only the first.
        TestSupport.waitFor(() -> banners.getChildCount() > 0);
        return (WebView) banners.getChildAt(0);
    }

    @Test
    public void aBannerPageAskingForTheLocationIsNotGrantedIt() {
        // A one-element array lets the lambda record the callback's answer.
        boolean[] granted = {false};
        // Calls the banner's chrome client directly with a made-up origin; the test passes if the
        // callback is never called or is called with allow false.
        shadowOf(firstBanner(startHome())).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://ad.example", (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    @Test
    public void aBannerPromptIsLeftToTheWebViewOrAnswered() {
        WebView banner = firstBanner(startHome());
        boolean[] answered = {false};
        // Returning false leaves the prompt to the WebView; returning true passes only if the
        // JsPromptResult was confirmed or cancelled, which the lambda records.
        boolean claimed = shadowOf(banner).getWebChromeClient().onJsPrompt(banner, "about:blank", "姓名", "",
                new JsPromptResult(result -> answered[0] = true));
        assertTrue(!claimed || answered[0]);
    }

    @Test
    public void bannerWebViewsAreDestroyedWithTheHomeScreen() {
        // The ActivityController is kept so the activity can be driven through pause, stop and
        // destroy.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("GROUP_KEY", "HOME")).setup();
        WebView banner = firstBanner(home.get());
        home.pause().stop().destroy();
        // The WebView taken before destroy must have had destroy called on it.
        assertTrue(shadowOf(banner).wasDestroyCalled());
    }

    @Test
    public void categoryTapOpensThePageTheStoreCountCallsFor() {
        MainActivity main = startHome();
        // no store: the no-store page, no cart for a service category
        Intent none = tapCategory(main, "洗衣");
        assertEquals(ErrorActivity.class.getName(), none.getComponent().getClassName());
        assertEquals("emptyStore", none.getStringExtra("EXTRA_KEY_TYPE"));
        assertEquals("洗衣", none.getStringExtra("EXTRA_KEY_TITLE"));
        assertFalse(none.hasExtra("EXTRA_KEY_SHOW_SHOPCART"));
        // one store: its own page
        Intent one = tapCategory(main, "生鲜");
        assertEquals(WebActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/store.html?s=ST01", one.getStringExtra("extraUrl"));
        assertEquals("H5", one.getStringExtra("extraAccessType"));
        assertEquals("鲜果铺", one.getStringExtra("SIGLE"));
        // several stores: the category's list
        Intent many = tapCategory(main, "家政");
        assertEquals(WebActivity.class.getName(), many.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/stores.html?c=C2", many.getStringExtra("extraUrl"));
        assertEquals("家政", many.getStringExtra("extraTitle"));
        // a cell past the four categories: nothing happens
        assertFalse(main.findViewById(R.id.vp_home).findViewWithTag(6).performClick());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void pullingDownReloadsTheGridOfTheCurrentCommunity() {
        MainActivity main = startHome();
        View grid = main.findViewById(R.id.vp_home);
        assertNotNull(findText(grid, "快递"));
        // Switching the session community before the pull makes the refresh load XA002's grid,
        // which has 洗衣 but not 快递.
        session.setCommunityCode("XA002");

        View layout = main.findViewById(R.id.refresh_view);
        // All events share one timestamp; moving from y 100 to 700 in 10-pixel steps makes a long
        // downward pull.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 700; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        TextView state = (TextView) main.findViewById(R.id.state_tv);
        // 刷新成功 in state_tv marks the end of the refresh.
        TestSupport.waitFor(() -> "刷新成功".equals(state.getText().toString()));
        assertEquals("刷新成功", state.getText().toString());
        // The grid is rebuilt after the state text changes, so the looper is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(findText(grid, "快递"));
        assertNotNull(findText(grid, "洗衣"));
    }

    @Test
    public void routerOpensWebAndNativePagesAndIgnoresOtherLinks() {
        Activity main = startHome();
        Map<String, Object> params = new HashMap<String, Object>();
        // The params become extras: accessType goes to extraAccessType, title to TOP_TITLE,
        // showOrderListInRight keeps its name, and the first argument of handleUrl becomes
        // extraTitle.
        params.put("accessType", "US");
        params.put("showOrderListInRight", true);
        params.put("title", "订单");
        CommonUtils.handleUrl("商城", "xqwy://web?url=http://m.community.example/a.html", main, params);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.community.example/a.html", web.getStringExtra("extraUrl"));
        assertEquals("商城", web.getStringExtra("extraTitle"));
        assertEquals("US", web.getStringExtra("extraAccessType"));
        assertEquals("订单", web.getStringExtra("TOP_TITLE"));
        assertTrue(web.getBooleanExtra("showOrderListInRight", false));

        CommonUtils.handleUrl(null, "xqwy://native?module=1&url=http://m.community.example/s.html&categoryName=生鲜&categoryCode=C1", main, null);
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("生鲜", sub.getStringExtra("extraTitle"));
        assertEquals("C1", sub.getStringExtra("categoryCode"));
        assertEquals("STORE", sub.getStringExtra("GROUP_KEY"));

        // module=2 and a plain http link start nothing; the two earlier Intents were already
        // taken, so getNextStartedActivity returns null.
        CommonUtils.handleUrl(null, "xqwy://native?module=2&url=http://m.community.example/s.html", main, null);
        CommonUtils.handleUrl(null, "http://m.community.example/a.html", main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theImageCacheCountsBitmapBytes() {
        // Capacity 50000; a 100x100 ARGB_8888 bitmap counts 100*100*4 = 40000 bytes, so the second
        // put goes over the limit and evicts the least recently used entry, a.
        BitmapLruCache cache = new BitmapLruCache(50000);
        cache.putBitmap("a", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        cache.putBitmap("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertNull(cache.getBitmap("a"));
    }
}
