/*
 * Tests the checks behind the address screens: which fields save requires and in what order, and
 * how a server refusal is shown. It also covers how order mode handles an incomplete address and
 * how the city and place pickers choose their results. It reuses AddressJobsTest's setUp and
 * helpers, including its static token, so both classes share one logged-in user on a freshly reset
 * stub server. Some tests steer the pickers by making a stub endpoint fail, or by installing the
 * shared geocoder shadow with a fixed location.
 */
package com.cydatra.android.community.address;

import static com.cydatra.android.community.address.AddressJobsTest.COMPLETE;
import static com.cydatra.android.community.address.AddressJobsTest.confirmDelete;
import static com.cydatra.android.community.address.AddressJobsTest.editRow;
import static com.cydatra.android.community.address.AddressJobsTest.listOf;
import static com.cydatra.android.community.address.AddressJobsTest.navRight;
import static com.cydatra.android.community.address.AddressJobsTest.open;
import static com.cydatra.android.community.address.AddressJobsTest.openList;
import static com.cydatra.android.community.address.AddressJobsTest.openNext;
import static com.cydatra.android.community.address.AddressJobsTest.returnTo;
import static com.cydatra.android.community.address.AddressJobsTest.save;
import static com.cydatra.android.community.address.AddressJobsTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.EditAddressActivity;
import com.cydatra.android.community.activity.ManageAddressActivity;
import com.cydatra.android.community.activity.SelectAddressCityActivity;
import com.cydatra.android.community.activity.SelectDetailAddressActivity;
import com.cydatra.android.community.community.ChooseCommunityTest;
import com.cydatra.android.community.model.KeyWordAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The rules beneath the address jobs: the save checks, refusals, order mode, and the two pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    @Before
    public void setUp() {
        // Runs AddressJobsTest's setUp on a throwaway instance, which writes the static token this
        // class imports.
        new AddressJobsTest().setUp();
    }

    private static void assertToast(String text) {
        // A toast can come from an asynchronous reply, so this waits until the latest toast has
        // the text before asserting it.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesAMissingNameThenPhoneThenPlaceAndSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAddressActivity.class);
        // TAG_ADD opens the edit screen for a new address with its fields empty.
        intent.putExtra(EditAddressActivity.EXTRA_OPEN_PAGE_TAG, EditAddressActivity.TAG_ADD);
        EditAddressActivity edit = open(EditAddressActivity.class, intent);
        // Save checks the name first, then the phone, then the place. Each step fills only the
        // field just refused, so the next message shows.
        navRight(edit).performClick();
        assertToast("联系人不能为空");
        ((EditText) edit.findViewById(R.id.et_edit_address_user)).setText("张三");
        navRight(edit).performClick();
        assertToast("联系电话不能为空");
        ((EditText) edit.findViewById(R.id.et_edit_address_phone)).setText("13800000001");
        navRight(edit).performClick();
        assertToast("请选择小区");

        assertFalse(edit.isFinishing());
        // None of the refused saves reached the server.
        assertEquals(0, TestSupport.server().addresses(token).size());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheScreen() {
        TestSupport.server().addAddress(token, String.format(COMPLETE, 0));
        ManageAddressActivity list = openList();
        // Two edit screens are opened on the same row. The second deletes the address, leaving the
        // first holding an id the server no longer has.
        EditAddressActivity stale = editRow(list, 1, 0);
        EditAddressActivity edit = editRow(list, 1, 0);
        confirmDelete(edit).findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(edit::isFinishing);

        // Saving the stale screen is refused by the server, whose message is shown as a toast
        // while the screen stays.
        navRight(stale).performClick();

        assertToast("地址不存在");
        assertFalse(stale.isFinishing());
    }

    @Test
    public void inOrderModeAnIncompleteAddressIsCompletedFirstAndThenGoesBack() {
        // An address with an empty house address and no place name counts as incomplete.
        String id = TestSupport.server().addAddress(token, "{name:'王五',phone:'13800000003',address:'',city:'西安',isDefault:0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity.class);
        // Using openTag as both key and value puts the list in order mode.
        intent.putExtra(ManageAddressActivity.openTag, ManageAddressActivity.openTag);
        ManageAddressActivity list = open(ManageAddressActivity.class, intent);
        ListView rows = listOf(list, 1);
        // In order mode, tapping an incomplete row opens a dialog instead of returning it.
        rows.getAdapter().getView(0, null, rows).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(list.isFinishing());

        // Confirming the dialog closes it and opens the edit screen for that address.
        dialog.findViewById(R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());
        EditAddressActivity edit = openNext(list, EditAddressActivity.class);
        // In this flow the delete button is INVISIBLE rather than shown.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.bt_delete_address).getVisibility());
        edit.findViewById(R.id.rl_new_address).performClick();
        KeyWordAddress place = new KeyWordAddress();
        place.name = "钟楼";
        // Instead of running the place picker, the test pops its started intent and answers it
        // with a place that has a name and no location.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECT_KEYWORD_ADDRESS", place));
        ((EditText) edit.findViewById(R.id.et_house_number)).setText("1号");
        save(edit);
        // After the save, the list receives the edit result and then finishes as if the address
        // had been tapped.
        returnTo(list, edit);

        assertEquals(500, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // The extras are joined with "|": the address built from city, place name and house
        // number, then the contact name, the original id, and lat as "0", since the injected place
        // had no location.
        assertEquals("西安钟楼1号|王五|" + id + "|0", result.getStringExtra(ManageAddressActivity.addressKey) + "|"
                + result.getStringExtra(ManageAddressActivity.nameKey) + "|"
                + result.getStringExtra(ManageAddressActivity.addressIdKey) + "|"
                + result.getStringExtra(ManageAddressActivity.latKey));
        assertEquals("钟楼", TestSupport.server().addresses(token).get(0).get("addressKeyword").getAsString());
    }

    @Test
    public void cityPickerReturnsAHotCityIgnoresTheHeaderAndNeedsALocationForTheGpsLine() {
        SelectAddressCityActivity cities = open(SelectAddressCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressCityActivity.class));
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_cities);
        TestSupport.waitFor(() -> cityList.getAdapter() != null);

        // Position 4 is the open-cities header, so tapping it returns nothing and the screen
        // stays.
        cityList.performItemClick(null, 4, 0);
        assertFalse(cities.isFinishing());
        // With no location, tapping the GPS line only shows a toast.
        cities.findViewById(R.id.tv_current_city).performClick();
        assertToast("您可能未开启定位功能");
        assertFalse(cities.isFinishing());

        // Position 2 is the second hot city, returned with RESULT_OK.
        cityList.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("成都", shadowOf(cities).getResultIntent().getStringExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void withoutHotCitiesATapPicksTheOpenCityTapped() throws Exception {
        // Making the hot cities request fail keeps a real response from filling the list, so the
        // test supplies one itself.
        TestSupport.server().fail("/community/getHotCities", true);
        SelectAddressCityActivity cities = open(SelectAddressCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressCityActivity.class));
        // Builds the response listener by reflection from its class name, with the activity as its
        // one constructor argument. It is then fed a reply with two open cities and an empty hot
        // list.
        Response.Listener<Object> answer = ReflectionHelpers.callConstructor((Class<Response.Listener<Object>>)
                Class.forName("com.cydatra.android.community.activity.CityListResponseListener"),
                ClassParameter.from(SelectAddressCityActivity.class, cities));
        answer.onResponse(new JSONObject("{code:'SUCCESS',data:{cities:[{name:'北京',first:'B'},{name:'成都',first:'C'}],hotCities:[]}}"));
        ((ListView) cities.findViewById(R.id.lv_cities)).performItemClick(null, 0, 0);
        // With no hot cities the list has no hot section, so position 0 is the first open city.
        assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY));
    }

    @Test
    @Config(shadows = ChooseCommunityTest.CityGeocoder.class)
    public void aLocatedCityNamedWithoutShiIsShownAndPicked() {
        // Fixes the location reported through the geocoder shadow to these coordinates, with a
        // city name lacking the 市 suffix.
        ChooseCommunityTest.locate(34.21, 108.97, "西安");
        SelectAddressCityActivity cities = open(SelectAddressCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressCityActivity.class));
        TextView gps = (TextView) cities.findViewById(R.id.tv_current_city);
        // Both the city list and the GPS line fill asynchronously, so the wait covers both.
        TestSupport.waitFor(() -> ((ListView) cities.findViewById(R.id.lv_cities)).getAdapter() != null
                && gps.getText().toString().endsWith("西安"));
        assertEquals("GPS定位当前城市: 西安", gps.getText().toString());
        gps.performClick();
        // Tapping the GPS line returns the located name exactly as it was shown.
        assertEquals("西安", shadowOf(cities).getResultIntent().getStringExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY));
    }

    @Test
    @Config(shadows = ChooseCommunityTest.CityGeocoder.class)
    public void aLocatedCityNamedWithoutShiListsNearbyPlaces() {
        ChooseCommunityTest.locate(34.21, 108.97, "西安");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDetailAddressActivity.class);
        // Here TAG_CITY also lacks the suffix, and the picker must still offer nearby places for
        // the located city.
        SelectDetailAddressActivity places = open(SelectDetailAddressActivity.class, intent.putExtra("TAG_CITY", "西安"));
        TextView nearby = (TextView) places.findViewById(R.id.tv_spinner);
        TestSupport.waitFor(() -> ((ListView) places.findViewById(R.id.xl)).getAdapter() != null);
        assertEquals("附近地点", nearby.getText().toString());
        assertEquals(View.VISIBLE, nearby.getVisibility());
    }

    private static SelectDetailAddressActivity searchPlaces(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDetailAddressActivity.class);
        // This helper passes the city with the suffix, unlike the nearby-places test.
        intent.putExtra("TAG_CITY", "西安市");
        SelectDetailAddressActivity places = open(SelectDetailAddressActivity.class, intent);
        ((EditText) places.findViewById(R.id.et_keyword)).setText(keyword);
        return places;
    }

    private static KeyWordAddress chosen(Activity places) {
        // The picked place comes back as a serializable KeyWordAddress under
        // SELECT_KEYWORD_ADDRESS.
        return (KeyWordAddress) shadowOf(places).getResultIntent().getSerializableExtra("SELECT_KEYWORD_ADDRESS");
    }

    @Test
    public void anUnknownPlaceShowsTheEmptyHintAndSaveReturnsTheTypedName() {
        final SelectDetailAddressActivity places = searchPlaces("无名路");
        TestSupport.waitFor(() -> places.findViewById(R.id.tv_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, places.findViewById(R.id.tv_empty_view).getVisibility());

        // With nothing found, the right button saves the typed keyword as the place name.
        navRight(places).performClick();

        assertTrue(places.isFinishing());
        assertEquals("无名路", chosen(places).name);
        // A typed place carries no coordinates.
        assertNull(chosen(places).location);
    }

    @Test
    public void aPlaceWhoseAddressCannotBeFetchedIsReturnedWithAnEmptyAddress() {
        // Fails the address lookup request, so a tapped place has no fetched address.
        TestSupport.server().fail("/user/getBaiduAddressStr", true);
        final SelectDetailAddressActivity places = searchPlaces("钟楼");
        final ListView found = (ListView) places.findViewById(R.id.xl);
        TestSupport.waitFor(() -> found.getAdapter() != null);

        // Position 1 is the first place in the results, the same position AddressJobsTest taps.
        found.performItemClick(null, 1, 1);
        TestSupport.waitFor(places::isFinishing);

        // Joining with "|" shows the address is an empty string, since a null would print as
        // "null" after the separator.
        assertEquals("钟楼|", chosen(places).name + "|" + chosen(places).address);
        // The coordinates still come from the search result even though the address lookup failed.
        assertEquals(34.261, chosen(places).location.lat, 1e-9);
    }
}
