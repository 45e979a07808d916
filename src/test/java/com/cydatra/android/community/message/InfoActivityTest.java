/*
 * Drives the message list screen against the stub server and checks four things: paging, the mark
 * on messages newer than the last-read time, how a tapped row is routed, and the toast shown when
 * the list request fails. The activity is opened with a last-read time and the red-point flag. Its
 * rows are then read through the list's adapter, with the header and footer rows left out. The
 * count helpers assume the adapter places the footer directly after the last message, so asking
 * for the row at index rows(list) returns the load-more footer.
 */
package com.cydatra.android.community.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.InfoActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        TestSupport.wifi();
        app = RuntimeEnvironment.getApplication();
        // Every request in these tests carries this community code, so it is set before any
        // activity opens.
        UserSession.getInstance(app).setCommunityCode("XA001");
    }

    private InfoActivity open(String lastTime) {
        Intent intent = new Intent().putExtra("INFOACTIVITY_LAST_TIME", lastTime)
                .putExtra("INFOACTIVITY_SHOW_RED_POINT", true);
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        // The adapter counts header and footer rows too, so both are subtracted to leave only the
        // messages.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i of the messages, or the footer after the last one. */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void messagesComePageByPageMarkTheNewOnesAndATapRoutesTheAction() {
        // Forty messages, one per minute. Together with the three the stub serves on its own (the
        // third test sees exactly 3), the full list has 43 rows.
        for (int i = 1; i <= 40; i++) {
            server.addMessage("通知" + i, "xqwy://web?url=http://m.community.example/n" + i,
                    String.format("2025-03-20 10:%02d:00", i), null);
        }
        List<Boolean> pointInfo = new ArrayList<Boolean>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pointInfo.add(intent.getBooleanExtra("POINT_INFO", true));
            }
        }, new IntentFilter("BROADCAST"));

        InfoActivity info = open("2025-03-20 10:30:00");
        // Opening the screen must broadcast POINT_INFO=false to clear the red point. The
        // receiver's default is true, so a missing extra would not count as a pass.
        assertTrue(pointInfo.contains(false));
        ListView list = (ListView) info.findViewById(R.id.lv_info);
        // The first page holds 20 messages and loads asynchronously, so the test waits before
        // reading the rows.
        TestSupport.waitFor(() -> rows(list) == 20);
        assertEquals(20, rows(list));

        // Each tap on the footer fetches one more page: 20 becomes 40, then the last 3 make 43.
        // After that the footer's first child must be GONE, because nothing is left to load.
        for (int shown : new int[] {40, 43}) {
            ((ViewGroup) row(list, rows(list))).getChildAt(0).performClick();
            TestSupport.waitFor(() -> rows(list) == shown);
            assertEquals(shown, rows(list));
        }
        assertEquals(View.GONE, ((ViewGroup) row(list, 43)).getChildAt(0).getVisibility());

        View newest = row(list, 0);
        assertEquals("通知40", ((TextView) newest.findViewById(R.id.tv_info_content)).getText().toString());
        assertEquals("03-20", ((TextView) newest.findViewById(R.id.tv_info_date)).getText().toString());
        // The last-read time is minute 30, so messages 31 to 40 (rows 0 to 9, newest first) carry
        // the new mark. Row 15 holds message 25, which is older, so its mark is INVISIBLE.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tag_new).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 15).findViewById(R.id.tag_new).getVisibility());

        newest.performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The url= parameter of the message's action becomes the web page's URL. The message text
        // becomes its title.
        assertEquals("http://m.community.example/n40", web.getStringExtra("extraUrl"));
        assertEquals("通知40", web.getStringExtra("SIGLE"));
        assertEquals("US", web.getStringExtra("extraAccessType"));
        // Tapping a row also clears that row's new mark.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tag_new).getVisibility());
    }

    @Test
    public void aFailedListSaysSo() {
        server.fail("/message/list", true);
        open("");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.get_info_list_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowThatShowedTheNewMarkLosesItForAnOlderMessage() {
        // With this early last-read time the first preset message is new but the third is not.
        ListView list = (ListView) open("2025-01-01 00:00:00").findViewById(R.id.lv_info);
        TestSupport.waitFor(() -> rows(list) == 3);
        View newest = row(list, 0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tag_new).getVisibility());
        // Passing the newest row's view back as convertView checks that a recycled view has its
        // mark reset, so the mark does not carry over to an older message.
        View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 2, newest, list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.tag_new).getVisibility());
    }
}
