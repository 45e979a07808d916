package com.cydatra.android.community.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.HomeFragmentNewActivity;
import com.cydatra.android.community.session.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old home of the other version, started for a community: the server's channels and entries. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        TestSupport.wifi();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setGender("XA001");
        session.setEmail("曲江花园");
    }

    private static String text(LinearLayout layout, int i) {
        return ((TextView) layout.getChildAt(i)).getText().toString();
    }

    @Test
    public void theCommunitysEntriesAndDiscoverChannelsAreShown() {
        HomeFragmentNewActivity activity = Robolectric.buildActivity(HomeFragmentNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeFragmentNewActivity.class)).setup().get();
        assertEquals("曲江花园", ((TextView) activity.findViewById(R.id.communityName_tv)).getText().toString());
        LinearLayout channels = activity.findViewById(R.id.index_items_layout);
        TestSupport.waitFor(() -> channels.getChildCount() > 0);
        assertEquals("送水", text(channels, 0));
        assertEquals("发现", text(channels, 1));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.index_middle_banners)).getChildCount());

        channels.getChildAt(1).performClick();
        LinearLayout discover = activity.findViewById(R.id.item_layout);
        TestSupport.waitFor(() -> discover.getChildCount() > 0);
        assertEquals("便民服务", text(discover, 0));
        assertEquals("邻里活动", text(discover, 1));
    }
}
