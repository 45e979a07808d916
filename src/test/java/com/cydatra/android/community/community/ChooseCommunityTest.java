/*
 * Drives the community-choosing screens under Robolectric against the server from TestSupport.
 * Each test builds an activity, clicks or types a keyword, and polls with TestSupport.waitFor for
 * the asynchronous answer. It then checks views, broadcasts, activity results, SharedPreferences
 * and the DbUtils history table. setUp resets the server, the preference file, the UserSession
 * singleton and the database, and places the device at a fixed point whose geocoded city comes
 * from the CityGeocoder shadow's static field, so every located search starts in the same city.
 * cancelRequests drops queued Volley requests so a late answer cannot reach the next test.
 */
package com.cydatra.android.community.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.CitySelectActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.SearchCommunityActivity;
import com.cydatra.android.community.activity.WelcomeActivity;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.net.VolleyManager;
import com.cydatra.android.community.prefs.SessionLoader;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StubServer;

/** Job 2: locating, searching and picking a community, the city picker, the Home popup, the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChooseCommunityTest.CityGeocoder.class)
public class ChooseCommunityTest {

    /**
     * The Robolectric application, read again in every setUp because each test gets a fresh one.
     */
    private Application app;
    private StubServer server;
    /**
     * History table of chosen communities, reopened per test once DbHelper's cached instance has
     * been cleared.
     */
    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.server();
        server.reset();
        // commit rather than apply, so the emptied file is written before any activity reads it.
        prefs().edit().clear().commit();
        // UserSession is a singleton that can keep values from an earlier test, so each field is
        // blanked here; VIEW_HELP 0 is the starting value the fresh-start test expects to become
        // -1.
        UserSession session = UserSession.getInstance(app);
        session.setCommunityCode("");
        session.setCommunityName("");
        session.setCity("");
        session.setUserCode("");
        session.setViewHelp(0);
        // This must run before getInstance, or the next line would hand back the database of the
        // previous test.
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null); // each test has its own files
        db = DbHelper.getInstance(app);
        // Empties the history so counts such as the five-newest rule start from zero.
        db.deleteAll(Community.class);
        locate(34.2101, 108.9701, "西安市"); // beside 曲江花园 (XA001)
        TestSupport.wifi();
    }

    @After
    public void cancelRequests() {
        VolleyManager.getRequestQueue().cancelAll(request -> true); // no answer reaches the next test
    }

    @Test
    public void freshStartPicksTheLocatedCommunityAndOpensHomeWithItsName() {
        // A user code is set so the pick is also sent to the server, which the later poll on
        // userCommunity checks.
        String token = server.login("13800000001");
        UserSession.getInstance(app).setUserCode(token);
        // FROM_HELP marks the first-run path; after the pick the test expects an Intent to
        // MainActivity with GROUP_KEY HOME and VIEW_HELP -1 in the prefs.
        SearchCommunityActivity search = start(new Intent().putExtra("FROM_HELP", true));
        // The geocoder answers 西安市 and the title reads 西安, so the title drops the trailing 市.
        assertEquals("西安", text(search, R.id.title_tv));
        assertEquals("曲江花园", row(search, 0).getName());

        // Using the current location picks the first row of the located list, XA001.
        search.findViewById(R.id.layout_use_cur_location).performClick();
        Intent main = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("HOME", main.getStringExtra("GROUP_KEY"));
        assertEquals(-1, prefs().getInt("VIEW_HELP", 0));
        // The server is updated by a background request, so the test polls before asserting.
        TestSupport.waitFor(() -> "XA001".equals(server.userCommunity(token)));
        assertEquals("XA001", server.userCommunity(token));

        // Home is built from the exact Intent the search screen sent, so its header shows what the
        // pick wrote to the session.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("曲江花园", text(home, R.id.communityName_tv));
        assertEquals("西安", text(home, R.id.cityName_tv));
    }

    @Test
    public void aKeywordListsOnlyMatchingCommunitiesAndARowPicksOne() {
        SearchCommunityActivity search = start(new Intent());
        // Setting the text alone starts a search, with no press of the search button; the poll
        // waits for the located list to shrink to the single match.
        type(search, "公寓");
        TestSupport.waitFor(() -> rows(search).getCount() == 1);
        assertEquals("长乐公寓", row(search, 0).getName());

        rows(search).getView(0, null, null).performClick();
        assertTrue(search.isFinishing());
        Intent selected = null;
        // Keeps the last broadcast with the selected action, so the latest pick is the one checked
        // if several were sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            selected = SearchCommunityActivity.ACTION_COMMUNITY_SELECTED.equals(sent.getAction()) ? sent : selected;
        }
        assertEquals("XA012", ((Community) selected.getSerializableExtra("COMMUNITY")).getCode());
        // The pick is also written to the UserConfig_Preferences file under TAG_COMMUNITY_NAME.
        assertEquals("长乐公寓", prefs().getString("TAG_COMMUNITY_NAME", null));
    }

    @Test
    public void fromTheProfileThePickGoesBackAsResult155() {
        // The changeCommunity extra puts the screen in result mode: it sends no selection
        // broadcast but finishes with result code 155, the chosen code under changeCommunity and
        // its name under CHANGE_NAME.
        SearchCommunityActivity search = start(new Intent().putExtra("changeCommunity", "changeCommunity"));
        rows(search).getView(0, null, null).performClick();
        assertEquals(155, shadowOf(search).getResultCode());
        assertEquals("XA001", shadowOf(search).getResultIntent().getStringExtra("changeCommunity"));
        assertEquals("曲江花园", shadowOf(search).getResultIntent().getStringExtra("CHANGE_NAME"));
    }

    @Test
    public void aCityChosenInTheCityListReachesTheSearch() {
        SearchCommunityActivity search = start(new Intent());
        // Tapping the title starts CitySelectActivity for a result; Robolectric only records that
        // Intent, so the test builds the city screen from it.
        search.findViewById(R.id.title_tv).performClick();
        IntentForResult forCity = shadowOf(search).getNextStartedActivityForResult();
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, forCity.intent).setup().get();
        // The city screen shows the same located city as the search title.
        assertEquals("西安", text(cities, R.id.tv_location));
        ListView list = cities.findViewById(R.id.all_city_lv);
        // The city list adapter is set after an asynchronous load.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View beijing = null;
        // Scans every row for 北京 rather than assuming its position, so the order of the city list
        // does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("北京".equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
                beijing = v;
            }
        }
        beijing.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // Hands the city screen's result back to the search screen by hand; the search then runs
        // in 北京, where the test data holds two communities.
        shadowOf(search).receiveResult(forCity.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        TestSupport.waitFor(() -> rows(search).getCount() > 0);
        assertEquals("北京", text(search, R.id.title_tv));
        assertEquals(2, rows(search).getCount());
        assertEquals("北京", row(search, 0).getCity());
    }

    @Test
    public void aHistoryRowInTheHomePopupSwitchesTheCommunity() throws Exception {
        String token = server.login("13800000002");
        // Two history rows; the later createTime of 高新花园 puts it first in the popup.
        save("XA001", "曲江花园", 1000);
        save("XA002", "高新花园", 2000);
        UserSession session = UserSession.getInstance(app);
        session.setUserCode(token);
        session.setCommunityCode("XA001");
        session.setCommunityName("曲江花园");
        session.setCity("西安");
        session.setViewHelp(-1);
        // save(app) writes the session to the preference file that MainActivity loads from.
        session.save(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("GROUP_KEY", "HOME")).setup().get();

        // openPopup taps the top bar and returns the content of the latest PopupWindow.
        ViewGroup history = openPopup(home).findViewById(R.id.layout_history_community);
        assertEquals(2, history.getChildCount());
        assertEquals("高新花园", ((TextView) history.getChildAt(0).findViewById(R.id.textview_name)).getText());
        history.getChildAt(0).performClick();
        // A history row switches the stored community at once, without passing through the search
        // screen.
        assertEquals("XA002", prefs().getString("TAG_COMMUNITY_CODE", null));
        assertEquals("高新花园", text(home, R.id.communityName_tv));
        TestSupport.waitFor(() -> "XA002".equals(server.userCommunity(token)));
        assertEquals("XA002", server.userCommunity(token));
        // The submit of the new community must not appear among the paths the server saw in
        // cleartext.
        assertFalse(server.cleartextPaths().contains("/community/search/submitCommunity"));

        // A second popup's change button opens the search screen for a result.
        openPopup(home).findViewById(R.id.layout_change_community).performClick();
        assertEquals(SearchCommunityActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theWelcomeScreenConfirmsTheNearestCommunity() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // ReflectionHelpers reads the private field named community; the test moves on once it is
        // set.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(welcome, "community") != null); // the nearest one

        welcome.findViewById(R.id.tv_submit).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("XA001", prefs().getString("TAG_COMMUNITY_CODE", null));
        assertEquals(-1, prefs().getInt("VIEW_HELP", 0));
        // Confirming also stores the community in the history table, giving exactly one row.
        assertEquals(1, db.count(Community.class));
    }

    @Test
    public void anEmptyKeywordPromptsAndAKeywordWithoutMatchEmptiesTheList() {
        SearchCommunityActivity search = start(new Intent());
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // no click of another test is near
        // With the keyword empty, the search button only shows a toast asking for a keyword.
        search.findViewById(R.id.button_search).performClick();
        assertEquals(app.getString(R.string.message_input_keyword), ShadowToast.getTextOfLatestToast());

        type(search, "没有这个小区");
        TestSupport.waitFor(() -> rows(search).getCount() == 0);
        assertEquals(0, rows(search).getCount());
        // The load-more footer is hidden when a search finds nothing.
        assertEquals(View.GONE, footer(search).getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheNetworkErrorAndLetsTheNextSearchRun() {
        SearchCommunityActivity search = start(new Intent());
        // Makes the server fail every call to /community/search until it is switched back.
        server.fail("/community/search", true);
        type(search, "公寓");
        TestSupport.waitFor(() -> app.getString(R.string.message_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.message_network_error), ShadowToast.getTextOfLatestToast());

        server.fail("/community/search", false);
        // A different keyword is typed so the field changes and a second search starts; it must
        // run after the failed one.
        type(search, "长乐");
        TestSupport.waitFor(() -> rows(search).getCount() == 1);
        assertEquals("长乐公寓", row(search, 0).getName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anErrorAnswerLetsTheNextSearchRun() throws Exception {
        SearchCommunityActivity search = start(new Intent());
        ReflectionHelpers.setField(search, "loading", true); // the search that the answer is for
        // Loads CommunitySearchResponseHandler by its class name, binds it to this activity with
        // its boolean argument false, and feeds it an ERROR answer directly as the server would.
        Response.Listener<Object> answer = ReflectionHelpers.callConstructor((Class<Response.Listener<Object>>)
                Class.forName("com.cydatra.android.community.activity.CommunitySearchResponseHandler"),
                ClassParameter.from(SearchCommunityActivity.class, search), ClassParameter.from(boolean.class, false));
        answer.onResponse(new JSONObject("{code:'ERROR',message:'查询失败'}"));
        // The typed search only returns a row if the error answer cleared the loading field set
        // above; otherwise the poll never sees one row.
        type(search, "公寓");
        TestSupport.waitFor(() -> rows(search).getCount() == 1);
        assertEquals("长乐公寓", row(search, 0).getName());
    }

    @Test
    public void loadMoreAddsTheNextPageUntilTheLast() {
        SearchCommunityActivity search = start(new Intent());
        type(search, "花园"); // 11 of 西安's 12 communities, 10 a page
        TestSupport.waitFor(() -> !names(search).contains("长乐公寓")); // the located list is answered
        // The first page holds 10 of the 11 matches, so the footer stays visible.
        assertEquals(10, rows(search).getCount());
        assertEquals(View.VISIBLE, footer(search).getVisibility());

        // Clicking the footer asks for the next page, which holds the one remaining match; with 11
        // of 11 shown the footer goes away.
        footer(search).performClick();
        TestSupport.waitFor(() -> rows(search).getCount() == 11);
        assertEquals(11, rows(search).getCount());
        assertEquals(View.GONE, footer(search).getVisibility());
    }

    @Test
    public void theHistoryKeepsTheFiveNewestCommunities() throws Exception {
        // Stores XA002 to XA006 with createTime 2000 to 6000 ms, so the table is full at five and
        // XA002 is the oldest.
        for (int i = 2; i <= 6; i++) {
            save("XA00" + i, "old" + i, i * 1000);
        }
        SearchCommunityActivity search = start(new Intent());
        rows(search).getView(0, null, null).performClick(); // XA001 pushes out XA002, the oldest
        assertEquals(5, db.count(Community.class));
        assertEquals(null, db.findById(Community.class, "XA002"));
        // The new row takes its city from the located search, 西安.
        assertEquals("西安", db.findById(Community.class, "XA001").getCity());

        int i = 0;
        // Finds the row for XA005 in the located list, whatever its position.
        while (!"XA005".equals(row(search, i).getCode())) {
            i++;
        }
        rows(search).getView(i, null, null).performClick(); // a stored one only moves up
        // Descending by createTime, so index 0 is the newest; the count stays 5 because an already
        // stored code is moved up, not added.
        List<Community> stored = db.findAll(Selector.from(Community.class).orderBy("createTime", true));
        assertEquals(5, stored.size());
        assertEquals("XA005", stored.get(0).getCode());
    }

    @Test
    public void thePickedCommunityComesBackFromThePrefs() {
        SearchCommunityActivity search = start(new Intent());
        // The pick writes code, name and city to the prefs; after the session is blanked,
        // SessionLoader.load must restore all three from the file alone.
        rows(search).getView(0, null, null).performClick();
        UserSession session = UserSession.getInstance(app);
        session.setCommunityCode("");
        session.setCommunityName("");
        session.setCity("");
        SessionLoader.load(app, session);
        assertEquals("XA001", session.getCommunityCode());
        assertEquals("曲江花园", session.getCommunityName());
        assertEquals("西安", session.getCity());
    }

    // ---- helpers ----

    public static void locate(double lat, double lng, String city) {
        // Public and static so other tests can move the device; it grants both location
        // permissions and enables the network provider so a last-known-location lookup finds this
        // fix.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // The shadow reads this static field, so every Geocoder answers with this city from now
        // on.
        CityGeocoder.city = city;
    }

    /** Robolectric's Geocoder answers per instance, and the location stand-in makes its own: every one answers the city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Shared by all instances and kept between tests until locate sets it again.
         */
        static String city;

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present so the reverse-lookup path is taken.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns one address whatever the coordinates or maxResults: the locality is the
            // city, and the first address line appends 雁塔区.
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            address.setAddressLine(0, city + "雁塔区");
            return Collections.singletonList(address);
        }
    }

    /** Starts the search screen and waits until the located search has answered. */
    private SearchCommunityActivity start(Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent carrying only extras.
        SearchCommunityActivity search = Robolectric.buildActivity(SearchCommunityActivity.class,
                intent.setClass(app, SearchCommunityActivity.class)).setup().get();
        // Every test here expects at least one row of the located search before it acts.
        TestSupport.waitFor(() -> rows(search).getCount() > 0);
        return search;
    }

    private static ListAdapter rows(SearchCommunityActivity search) {
        ListView list = search.findViewById(R.id.xListView_community);
        // The ListView wraps its adapter with header and footer views; unwrapping gives positions
        // that count data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> names(SearchCommunityActivity search) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows(search).getCount(); i++) {
            names.add(row(search, i).getName());
        }
        return names;
    }

    private static Community row(SearchCommunityActivity search, int i) {
        return (Community) rows(search).getItem(i);
    }

    private static View footer(SearchCommunityActivity search) {
        ListView list = search.findViewById(R.id.xListView_community);
        // The footer sits at the last position of the wrapped adapter; its first child is the
        // load-more view whose visibility the tests check.
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    private static void type(SearchCommunityActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.edittext_keyword)).setText(keyword);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View openPopup(MainActivity home) {
        home.findViewById(R.id.top_index_layout).performClick();
        // Robolectric records the latest PopupWindow shown, which is the one the tap just opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    private void save(String code, String name, long time) throws Exception {
        Community c = new Community();
        c.setCode(code);
        c.setName(name);
        // createTime sets the order of the history rows and which one is evicted first.
        c.setAddress(name + "路");
        c.setCity("西安");
        c.setCreateTime(new Date(time));
        db.save(c);
    }

    private SharedPreferences prefs() {
        // The tests read this preference file directly to check what the app stored.
        return app.getSharedPreferences("UserConfig_Preferences", Context.MODE_PRIVATE);
    }
}
