/*
 * Robolectric tests for the sub-category screen and the error screen, run against the shared test
 * server. Each test starts from a logged-out session with an empty cart, community XA001 and a
 * known cart URL, so where the cart icon leads depends only on what the test changes. The
 * sub-category test waits for the brand-shop strip to load, taps a shop and checks the WebActivity
 * intent it starts, then gives the Cordova bridge a cart URL and taps the cart icon. The
 * error-page test walks the cart icon through its three outcomes: login, empty cart and cart page.
 */
package com.cydatra.android.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.ErrorActivity;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.SubCategoryActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.session.UserSession;

import java.time.Duration;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryAndErrorTest {
    /**
     * Session fetched in setUp; the tests change its login flag and cart count to steer the cart
     * icon.
     */
    private UserSession session;

    @Before
    public void setUp() {
        // Resets the server so each test sees its starting data, not changes saved by an earlier
        // test.
        TestSupport.server().reset();
        TestSupport.wifi();
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        // Flag 0 makes the cart icon open LoginActivity, as the error-page test checks; it later
        // sets 9 to get past login.
        session.setLoginFlag(0);
        session.setShopCartCount(0);
        session.setCommunityCode("XA001");
        // The URL the error page's cart icon opens once the user is logged in and the cart count
        // is above zero.
        session.setShopCartUrl("http://m.community.example/mobile/html/cart.html");
    }

    @Test
    public void subCategoryPageListsItsBrandShopsAndOpensTheTappedOne() throws Exception {
        Intent intent = new Intent().putExtra("extraTitle", "保洁").putExtra("categoryCode", "S21")
                .putExtra("extraUrl", "http://m.community.example/mobile/html/stores.html?c=S21");
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        View brands = sub.findViewById(R.id.layout_service_brandShop);
        // The brand strip stays hidden until the shops arrive from the server, so the test polls
        // its visibility instead of reading the pager at once.
        TestSupport.waitFor(() -> brands.getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) sub.findViewById(R.id.vPager);
        // Three shops fit on one pager page, so the adapter reports a single page.
        assertEquals(1, pager.getAdapter().getCount());
        // Lets the pager lay out its pages; without this, getChildAt(0) may find no page yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup firstPage = (ViewGroup) pager.getChildAt(0);
        assertEquals(4, firstPage.getChildCount()); // three shops and one blank cell

        Thread.sleep(600); // past the fast-click guard of earlier taps
        ((ViewGroup) firstPage.getChildAt(1)).getChildAt(0).performClick();
        Intent brand = shadowOf(sub).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/store.html?s=ST03", brand.getStringExtra("extraUrl"));
        assertEquals("好帮手家政", brand.getStringExtra("extraTitle"));

        // the list page asks for the cart icon; with an empty cart it leads to the empty-cart page
        ((CordovaWebView) sub.findViewById(R.id.webview_about)).exec("NativePlugin", "shopCartUrl",
                "[{url:'http://m.community.example/mobile/html/cart.html'}]", "cb");
        // Runs the bridge call queued on the main looper, so the cart URL is set before the icon
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        sub.findViewById(R.id.shopcart_right_image).performClick();
        assertEquals("emptyShopCart", shadowOf(sub).getNextStartedActivity().getStringExtra("EXTRA_KEY_TYPE"));
    }

    @Test
    public void errorPagesShowTheirKindAndLeadHomeOrToTheCart() {
        // Type emptyShopCart shows only the empty-cart layout and hides the empty-store one.
        ErrorActivity empty = Robolectric.buildActivity(ErrorActivity.class,
                new Intent().putExtra("EXTRA_KEY_TYPE", "emptyShopCart")).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_emptyShopCart).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.layout_emptyStore).getVisibility());
        // The go button starts MainActivity and finishes the error page, so Back does not return
        // to it.
        empty.findViewById(R.id.btn_go).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        // EXTRA_KEY_SHOW_SHOPCART true puts the cart icon on this page, which the rest of the test
        // taps.
        Intent noStore = new Intent().putExtra("EXTRA_KEY_TYPE", "emptyStore").putExtra("EXTRA_KEY_TITLE", "生鲜")
                .putExtra("EXTRA_KEY_SHOW_SHOPCART", true);
        ErrorActivity store = Robolectric.buildActivity(ErrorActivity.class, noStore).setup().get();
        assertEquals(View.VISIBLE, store.findViewById(R.id.layout_emptyStore).getVisibility());
        View cart = store.findViewById(R.id.shopcart_right_image);
        // With login flag 0 the cart icon sends the user to LoginActivity first.
        cart.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        // Logged in but with a count of 0, the same page swaps to its empty-cart layout in place
        // and starts no activity.
        session.setLoginFlag(9);
        cart.performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.layout_emptyShopCart).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.layout_emptyStore).getVisibility());
        // With 2 items the icon opens WebActivity at the cart URL set in setUp.
        session.setShopCartCount(2);
        cart.performClick();
        Intent page = shadowOf(store).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/cart.html", page.getStringExtra("extraUrl"));
    }

    @Test
    public void aPagesPromptIsLeftToTheWebViewToAnswer() {
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, new Intent()
                .putExtra("extraUrl", "http://m.community.example/mobile/html/stores.html?c=S21")).setup().get();
        CordovaWebView page = (CordovaWebView) sub.findViewById(R.id.webview_about);
        // A false return means the chrome client does not consume the prompt and leaves it to the
        // web view's default handling.
        assertFalse(page.getWebChromeClient().onJsPrompt(page, "", "?", "", null));
    }
}
