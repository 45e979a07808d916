/*
 * Tests WebActivity's Cordova bridge by calling NativePlugin actions the way the page's script
 * does and reading the reply that was loaded back into the page. setUp resets the server, deletes
 * the stored cart rows, zeroes the session's cart count and URL, and opens WebActivity on the mall
 * page. Every test goes through exec and badge. The cart tests check that the session count, the
 * badge over the cart icon and the JSON from getShopCart stay in step. Other tests cover the phone
 * sheet, the results of screens the page starts, a plugin's own request code, prompts, and a
 * loading dialog asked for from another thread.
 */
package com.cydatra.android.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.ErrorActivity;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.ManageAddressActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.cordova.NativePlugin;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.model.ShopCartProduct;
import com.cydatra.android.community.session.UserSession;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Page opened in setUp; the prompt test also passes it as the prompt's origin URL.
     */
    static final String MALL = "http://m.community.example/mobile/html/mall.html";
    private UserSession session;
    private WebActivity web;
    private CordovaWebView page;

    @Before
    public void setUp() throws Exception {
        TestSupport.server().reset();
        TestSupport.wifi();
        session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLoginFlag(0);
        session.setShopCartCount(0);
        // An empty cart URL means the cart icon's web target comes only from a shopCartUrl call
        // made in the test.
        session.setShopCartUrl("");
        session.setCommunityCode("XA001");
        // Clears the stored cart rows; without this, products added by an earlier test would
        // appear in getShopCart and in the counts.
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll(ShopCartProduct.class);
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("extraUrl", MALL)).setup().get();
        page = (CordovaWebView) web.findViewById(R.id.webView);
    }

    /** Plays the page: calls the bridge as the page's script does and returns what came back. */
    String exec(String action, String args) {
        // The callback id "cb" stands in for the script's callback. Idling the main looper lets
        // the plugin's work and its reply to the page run before the URL is read.
        page.exec("NativePlugin", action, args, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        // Bridge replies are loaded into the page, so the last loaded URL carries the JSON the
        // script would get, for example {"data":true} after addShopCart.
        return shadowOf(page).getLastLoadedUrl();
    }

    TextView badge() {
        View cart = web.findViewById(R.id.shopcart_right_image);
        // The count badge is the second child of the cart icon's parent; this lookup breaks if
        // that layout changes order.
        return (TextView) ((ViewGroup) cart.getParent()).getChildAt(1);
    }

    @Test
    public void addingToTheCartListsItsProductsAndShowsTheCount() {
        // Counts add up across products: 2 of P1 plus 3 of P2 gives 5 in the session and on the
        // badge.
        assertTrue(exec("addShopCart", "[{productCode:'P1',storeCode:'ST01',count:2}]").contains("{\"data\":true}"));
        exec("addShopCart", "[{productCode:'P2',storeCode:'ST01',count:3}]");
        assertEquals(5, session.getShopCartCount());
        assertEquals(View.VISIBLE, web.findViewById(R.id.shopcart_right_image).getVisibility());
        assertEquals(View.VISIBLE, badge().getVisibility());
        assertEquals("5", badge().getText().toString());

        // The reply names the store and each product with its own count.
        String cart = exec("getShopCart", "[]");
        assertTrue(cart, cart.contains("\"storeCode\":\"ST01\""));
        assertTrue(cart, cart.contains("\"productCode\":\"P1\",\"count\":2"));
        assertTrue(cart, cart.contains("\"productCode\":\"P2\",\"count\":3"));

        // Once a URL is set and the cart is not empty, the icon opens WebActivity at that URL
        // instead of the empty-cart page.
        exec("shopCartUrl", "[{url:'http://m.community.example/mobile/html/cart.html'}]");
        web.findViewById(R.id.shopcart_right_image).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.community.example/mobile/html/cart.html", next.getStringExtra("extraUrl"));
    }

    @Test
    public void cartCountsFollowTheRulesOfEachAction() {
        // Each autoAddShopCart adds one: P1 twice gives it a count of 2, and P2 once gives 1, for
        // a total of 3.
        exec("autoAddShopCart", "[{productCode:'P1',storeCode:'ST01'}]");
        exec("autoAddShopCart", "[{productCode:'P1',storeCode:'ST01'}]");
        exec("autoAddShopCart", "[{productCode:'P2',storeCode:'ST02'}]");
        assertEquals(3, session.getShopCartCount());
        assertEquals("3", badge().getText().toString());
        String cart = exec("getShopCart", "[]");
        assertTrue(cart, cart.contains("\"productCode\":\"P1\",\"count\":2"));
        assertTrue(cart, cart.contains("\"storeCode\":\"ST02\""));

        // A count of 0 removes P1 instead of adding nothing: the total drops from 3 to 1, leaving
        // only P2.
        exec("addShopCart", "[{productCode:'P1',storeCode:'ST01',count:0}]");
        assertEquals(1, session.getShopCartCount());
        assertFalse(exec("getShopCart", "[]").contains("P1"));

        exec("clearShopCart", "[]");
        assertEquals(0, session.getShopCartCount());
        // An empty cart comes back as an empty list inside the reply array, [[]].
        assertTrue(exec("getShopCart", "[]").contains("[[]]"));
        web.findViewById(R.id.shopcart_right_image).performClick();
        // With a count of 0 the icon leads to the empty-cart error page, even though a cart URL is
        // set.
        assertEquals("emptyShopCart", shadowOf(web).getNextStartedActivity().getStringExtra("EXTRA_KEY_TYPE"));

        exec("addShopCart", "[{productCode:'P3',storeCode:'ST01',count:4}]");
        // Unlike clearShopCart, emptyShopCart also zeroes the count and opens the empty-cart page
        // for a result, with request code 11.
        exec("emptyShopCart", "[]");
        assertEquals(0, session.getShopCartCount());
        ShadowActivity.IntentForResult empty = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ErrorActivity.class.getName(), empty.intent.getComponent().getClassName());
        assertEquals("emptyShopCart", empty.intent.getStringExtra("EXTRA_KEY_TYPE"));
        assertEquals(11, empty.requestCode);
        assertTrue(exec("getShopCart", "[]").contains("[[]]"));
    }

    @Test
    public void callPhoneWithTwoNumbersOffersBothInASheet() {
        // With phone2 empty, phone1 is dialled at once and no sheet is shown.
        exec("callPhone", "[{phone1:'029-1111',phone2:''}]");
        assertEquals("tel:029-1111", shadowOf(web).getNextStartedActivity().getDataString());

        // Two numbers open a sheet; tapping one closes it and starts ACTION_DIAL with that number
        // as a tel: URI.
        exec("callPhone", "[{phone1:'029-1111',phone2:'029-2222'}]");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        assertTrue(HomeTest.findText(root, "029-1111") != null);
        HomeTest.findText(root, "029-2222").performClick();
        assertFalse(sheet.isShowing());
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:029-2222", dial.getDataString());

        // showPhone makes the title's right-hand button visible; tapping it dials phone1.
        exec("showPhone", "[{phone1:'029-3333',phone2:''}]");
        TextView phoneButton = (TextView) web.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, phoneButton.getVisibility());
        phoneButton.performClick();
        assertEquals("tel:029-3333", shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageGetsTheResultsOfTheScreensItOpens() {
        exec("login", "[]");
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The flag is set before the result arrives, as a real login would.
        session.setLoginFlag(9);
        // An OK result from the login screen makes WebActivity load javascript:userLogin() into
        // the page.
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:userLogin()", shadowOf(page).getLastLoadedUrl());

        exec("getAddress", "[{addressId:'7'}]");
        ShadowActivity.IntentForResult address = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertEquals("open_tag", address.intent.getStringExtra("open_tag"));
        assertEquals("7", address.intent.getStringExtra("address_id"));
        Intent picked = new Intent().putExtra("address_id", "7").putExtra("name", "王五").putExtra("phone", "13800000001")
                .putExtra("address", "雁塔路1号").putExtra("city", "西安").putExtra("lng", "108.9").putExtra("lat", "34.2");
        // Result code 500 carries the picked address; its extras reach inputContact in this order:
        // id, name, phone, address, city, lng, lat.
        shadowOf(web).receiveResult(address.intent, 500, picked);
        assertEquals("javascript:inputContact('7','王五','13800000001','雁塔路1号','西安','108.9','34.2')",
                shadowOf(page).getLastLoadedUrl());

        exec("bindPhone", "[]");
        Intent bind = shadowOf(web).getNextStartedActivityForResult().intent;
        // The bind_result boolean is passed straight into userBindPhone.
        shadowOf(web).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("bind_result", true));
        assertEquals("javascript:userBindPhone(true)", shadowOf(page).getLastLoadedUrl());

        String info = exec("getUserInfo", "[]");
        // The community code comes from the session, and login flag 9, set above, is reported as
        // isLogin true.
        assertTrue(info, info.contains("\"communityCode\":\"XA001\"") && info.contains("\"isLogin\":true"));
    }

    /** A plugin that keeps the request and result codes it is given. */
    public static CordovaPlugin recorder(int[] got) {
        return new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                got[0] = requestCode;
                got[1] = resultCode;
            }
        };
    }

    @Test
    public void aPluginGetsTheResultOfTheScreenItStartsWithItsOwnCode() {
        int[] got = new int[2];
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Starting through the plugin overload sends the result back to that plugin with its own
        // code, 42, rather than to the page.
        web.startActivityForResult(recorder(got), pick, 42);
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(42, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
    }

    @Test
    public void aPagesPromptIsLeftToTheWebViewToAnswer() {
        assertFalse(page.getWebChromeClient().onJsPrompt(page, MALL, "?", "", null));
    }

    @Test
    public void theLoadingDialogAskedForOnTheBridgeThreadShows() throws Exception {
        NativePlugin plugin = new NativePlugin();
        // Set by hand because this plugin is not registered through the web view, so nothing else
        // gives it its cordova reference.
        plugin.cordova = web;
        // Runs execute off the main thread, as the bridge does; join then idle lets the dialog,
        // posted to the main looper, actually show.
        Thread bridge = new Thread(() -> plugin.execute("showLoadingDialog", new JSONArray(), null));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Dialog) ReflectionHelpers.getField(plugin, "progressDialog")).isShowing());
    }
}
