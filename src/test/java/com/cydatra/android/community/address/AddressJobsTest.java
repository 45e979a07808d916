/*
 * End-to-end tests of the address book on the stub server, plus the helpers that AddressRulesTest
 * imports. setUp resets the server, logs in and keeps the token in a static field so the other
 * class shares it. It also sets the session city that a new address starts with. Screens are
 * chained with openNext, which peeks at the started intent without removing it, and returnTo,
 * which later pops that intent and delivers the finished screen's result to its caller. The two
 * must be used in that order for a result to reach the right request. Each test checks both the
 * server's stored addresses and what the list shows.
 */
package com.cydatra.android.community.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.EditAddressActivity;
import com.cydatra.android.community.activity.ManageAddressActivity;
import com.cydatra.android.community.activity.SelectAddressCityActivity;
import com.cydatra.android.community.activity.SelectDetailAddressActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.session.UserSession;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Delivery addresses: add, edit, set default, delete, and pick one for an H5 order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Static because AddressRulesTest runs this class's setUp and reads the token through a static
     * import.
     */
    static String token;

    /**
     * A lenient JSON template for a complete address. Its one %d fills isDefault, so formatting
     * with 1 gives a default address and with 0 a plain one.
     */
    static final String COMPLETE = "{name:'张三',phone:'13800000001',address:'3号楼',addressKeyword:'曲江花园',"
            + "city:'西安',lat:34.21,lng:108.97,isDefault:%d}";

    @Before
    public void setUp() {
        TestSupport.server().reset();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        token = TestSupport.server().login("13800000001");
        session.setUserCode(token);
        session.setLoginFlag(9);
        // A new address's city label starts with this city.
        session.setCity("北京");
        session.save(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        // Peeking leaves the intent in place so returnTo can pop it later, when the result comes
        // back.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity callee) {
        // Pops the caller's pending started intent, the one openNext only peeked at. It then hands
        // the callee's result code and data to that request, as if the callee had just finished.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(),
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static View navRight(Activity activity) {
        // The right button is looked up inside the navigation bar because tv_right also appears in
        // the popups and dialogs these tests open.
        return activity.findViewById(R.id.navigation_bar).findViewById(R.id.tv_right);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Loading is asynchronous, so this waits until the adapter holds exactly rows entries, asserts
     * the count and returns the list for row checks.
     */
    static ListView listOf(ManageAddressActivity activity, int rows) {
        final ListView list = (ListView) activity.findViewById(R.id.lv_address_list);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == rows);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    static ManageAddressActivity openList() {
        return open(ManageAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity.class));
    }

    /** Opens the list and taps the row to edit it. */
    static EditAddressActivity editRow(ManageAddressActivity list, int rows, int row) {
        ListView view = listOf(list, rows);
        // The row's own view is built from the adapter and clicked, which opens the edit screen
        // for that address.
        view.getAdapter().getView(row, null, view).performClick();
        return openNext(list, EditAddressActivity.class);
    }

    /**
     * Taps save and waits for the edit screen to finish, which is its sign of a successful save.
     */
    static void save(EditAddressActivity edit) {
        navRight(edit).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aUserAddsAnAddressByCityPlaceNameAndPhoneAndSeesItListed() {
        ManageAddressActivity list = openList();
        listOf(list, 0);
        navRight(list).performClick();
        EditAddressActivity edit = openNext(list, EditAddressActivity.class);
        // A new address starts in the session's city from setUp.
        assertEquals("北京", text(edit, R.id.tv_select_city));

        edit.findViewById(R.id.rl_city).performClick();
        SelectAddressCityActivity cities = openNext(edit, SelectAddressCityActivity.class);
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_cities);
        TestSupport.waitFor(() -> cityList.getAdapter() != null);
        // Headers "热门城市", 北京, 成都, 西安, "开通城市", then 北京 宝鸡 成都 重庆 咸阳 西安.
        cityList.performItemClick(null, 10, 0);
        // Position 10 counts from 0 through the rows listed above. Positions 0 and 4 are headers,
        // 1 to 3 are hot cities and 5 to 10 are open cities, so 10 is the last open city, 西安.
        // returnTo then hands that choice to the edit screen.
        returnTo(edit, cities);
        assertEquals("西安", text(edit, R.id.tv_select_city));

        edit.findViewById(R.id.rl_new_address).performClick();
        SelectDetailAddressActivity places = openNext(edit, SelectDetailAddressActivity.class);
        ((EditText) places.findViewById(R.id.et_keyword)).setText("曲江");
        final ListView found = (ListView) places.findViewById(R.id.xl);
        TestSupport.waitFor(() -> found.getAdapter() != null);
        // In the search results, position 1 holds the matching place, and the same position is
        // tapped below.
        assertEquals("曲江花园", text(found.getAdapter().getView(1, null, found), R.id.textview_name));
        found.performItemClick(null, 1, 1);
        TestSupport.waitFor(places::isFinishing);
        // The picker finishes on its own after the tap, but its result reaches the edit screen
        // only through returnTo.
        returnTo(edit, places);
        assertEquals("曲江花园", text(edit, R.id.tv_select_new_address));

        ((EditText) edit.findViewById(R.id.et_house_number)).setText("3号楼");
        ((EditText) edit.findViewById(R.id.et_edit_address_user)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_edit_address_phone)).setText("13800000001");
        save(edit);

        List<JsonObject> stored = TestSupport.server().addresses(token);
        assertEquals(1, stored.size());
        JsonObject a = stored.get(0);
        // Joining the stored fields with "|" compares them in one assert. lat reads back as 34.21,
        // and isDefault as 0 because nothing set it.
        assertEquals("张三|13800000001|3号楼|曲江花园|西安|34.21|0", a.get("name").getAsString() + "|"
                + a.get("phone").getAsString() + "|" + a.get("address").getAsString() + "|"
                + a.get("addressKeyword").getAsString() + "|" + a.get("city").getAsString() + "|"
                + a.get("lat").getAsDouble() + "|" + a.get("isDefault").getAsInt());
        // The list underneath reloads after the save and shows one row.
        ListView rows = listOf(list, 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", text(row, R.id.tv_address_name));
        // The detail line joins city, place name and house number with no separators.
        assertEquals("西安曲江花园3号楼", text(row, R.id.tv_address_detail));
    }

    @Test
    public void aUserEditsAnAddress() {
        // Seeds one complete, non-default address directly on the server.
        TestSupport.server().addAddress(token, String.format(COMPLETE, 0));
        ManageAddressActivity list = openList();
        EditAddressActivity edit = editRow(list, 1, 0);
        assertEquals("张三", text(edit, R.id.et_edit_address_user));
        assertEquals("曲江花园", text(edit, R.id.tv_select_new_address));
        // A row opened for editing shows the delete button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_delete_address).getVisibility());

        ((EditText) edit.findViewById(R.id.et_edit_address_phone)).setText("13900000002");
        save(edit);

        JsonObject a = TestSupport.server().addresses(token).get(0);
        assertEquals("13900000002", a.get("phone").getAsString());
        // Only the phone changed; the place name from seeding stays.
        assertEquals("曲江花园", a.get("addressKeyword").getAsString());
        ListView rows = listOf(list, 1);
        // The list can show the old row until it reloads, so the test waits for the new phone
        // before asserting.
        TestSupport.waitFor(() -> text(rows.getAdapter().getView(0, null, rows), R.id.tv_address_phone).equals("13900000002"));
        assertEquals("13900000002", text(rows.getAdapter().getView(0, null, rows), R.id.tv_address_phone));
    }

    @Test
    public void aUserSetsAnotherAddressAsDefault() {
        // Seeds two addresses, the first default and the second not, with a different contact name
        // so the rows can be told apart.
        TestSupport.server().addAddress(token, String.format(COMPLETE, 1));
        TestSupport.server().addAddress(token, String.format(COMPLETE, 0).replace("张三", "李四"));
        ManageAddressActivity list = openList();
        ListView rows = listOf(list, 2);
        // Row 0 carries the default marker before the change.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_address_default).getVisibility());
        EditAddressActivity edit = editRow(list, 2, 1);

        edit.findViewById(R.id.rl_set_address_default).performClick();
        save(edit);

        // After the second is saved as default, the server clears the first, so exactly one
        // address is default.
        List<JsonObject> stored = TestSupport.server().addresses(token);
        assertEquals(0, stored.get(0).get("isDefault").getAsInt());
        assertEquals(1, stored.get(1).get("isDefault").getAsInt());
        // The markers follow once the list reloads: row 0's marker becomes GONE and row 1's is
        // shown.
        TestSupport.waitFor(() -> rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_address_default).getVisibility() == View.GONE);
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_address_default).getVisibility());
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_address_default).getVisibility());
    }

    /** Taps the delete button and waits for the confirmation popup; returns its content. */
    static View confirmDelete(EditAddressActivity edit) {
        edit.findViewById(R.id.bt_delete_address).performClick();
        // The confirmation popup appears after a delay, so the looper is advanced 200 ms before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("确认删除地址?", text(popup, R.id.tv_message));
        return popup;
    }

    @Test
    public void aUserDeletesAnAddressAfterConfirming() {
        TestSupport.server().addAddress(token, String.format(COMPLETE, 0));
        ManageAddressActivity list = openList();
        EditAddressActivity edit = editRow(list, 1, 0);

        confirmDelete(edit).findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(edit::isFinishing);

        assertTrue(edit.isFinishing());
        // Confirming deletes the address on the server and finishes the edit screen, and the list
        // then reloads empty.
        assertEquals(0, TestSupport.server().addresses(token).size());
        listOf(list, 0);
    }

    @Test
    public void inOrderModeATappedAddressGoesBackToTheWebPage() {
        // addAddress returns the new address id. The page passes the first id as the current
        // choice, and the result must echo the second.
        String first = TestSupport.server().addAddress(token, String.format(COMPLETE, 1));
        String second = TestSupport.server().addAddress(token, String.format(COMPLETE, 0).replace("张三", "李四"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        start.putExtra("extraUrl", "http://m.community.example/mobile/html/order.html");
        WebActivity web = open(WebActivity.class, start);
        CordovaWebView webView = (CordovaWebView) web.findViewById(R.id.webView);
        // Calls the Cordova plugin action as the page would, with the current address id and
        // callback id cb1. This opens the address list in order mode.
        webView.exec("NativePlugin", "getAddress", "[{\"addressId\":\"" + first + "\"}]", "cb1");

        ManageAddressActivity list = openNext(web, ManageAddressActivity.class);
        ListView rows = listOf(list, 2);
        // The address whose id was passed is shown as selected.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_address_selected).getVisibility());
        // In order mode, tapping the other row returns it at once with result code 500 instead of
        // opening the editor.
        rows.getAdapter().getView(1, null, rows).performClick();

        assertEquals(500, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        returnTo(web, list);
        // The page receives the choice as a javascript: call to inputContact with id, name, phone,
        // joined address and city, then longitude before latitude.
        assertEquals("javascript:inputContact('" + second + "','李四','13800000001','西安曲江花园3号楼','西安','108.97','34.21')",
                shadowOf(webView).getLastLoadedUrl());
    }
}
