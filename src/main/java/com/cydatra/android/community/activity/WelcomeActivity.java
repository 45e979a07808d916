/*
 * Shows the first-run guide pages and, in the background, locates the user's community. onCreate
 * goes full screen, injects views and registers communityReceiver for the community-selected
 * action. It then starts location when a network is available and sets up the pager and submit
 * button. searchByLocation turns a location into a community search whose reply goes to
 * WelcomeCommunityResponseListener. saveCommunity keeps a small local table of recently chosen
 * communities.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.background.LocationTask;
import com.cydatra.android.community.util.Logger;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开app后显示的欢迎界面
 * 1、引导页
 * 2、定位小区，这个在后台执行
 */
public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.vPager)
    private MyViewPager viewPager;

    /**
     * Holds the guide pages shown by the pager. It is created empty in initViewPager and handed to
     * GuidePagerAdapter.
     */
    private List<View> pageViews;

    @ViewInject(R.id.tv_submit)
    private TextView submitView;

    /**
     * The page the pager opens on. WelcomePageChangeListener is the listener attached for page
     * changes.
     */
    private int currentPage = 0;

    /**
     * The community currently chosen on this screen. saveCommunity reads its city, so it must be
     * set before that method runs.
     */
    Community community;

    /**
     * Created with the activity and registered in onCreate for the community-selected action.
     * onDestroy unregisters it.
     */
    private BroadcastReceiver communityReceiver = new WelcomeBroadcastReceiver(this) ;

    /**
     * 保存选择的小区到本地
     */
    void saveCommunity(Community community) {
        // Any database error is logged and swallowed, so a failed save leaves the table as it was
        // and does not interrupt the caller.
        try {
            DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());
            // Looks up a row with the same code first. The result decides at the end whether a new
            // row is inserted or the existing one is refreshed.
            Community exist = dbUtils.findById(Community.class,community.getCode());
            long count = dbUtils.count(Community.class);
            // Trimming only starts once five or more communities are stored.
            if(count >= 5) {
                // The full list is sorted on createTime so that index 4 is the fixed row removed
                // when a new community must make room.
                List<Community> list = dbUtils.findAll(Selector.from(Community.class).orderBy("createTime",true));
                boolean hasCommunity = false;
                for(Community item : list) {
                    if(community.getCode().equals(item.getCode())) {
                        hasCommunity = true;
                        break;
                    }
                }
                if(hasCommunity) {
                    exist.setCreateTime(new Date()); //更新小区的最新选择时间
                    dbUtils.update(exist, WhereBuilder.b("code", "=", community.getCode()),"createTime");
                }else {
                    // For example, with 5 stored rows and a code not among them, the row at index
                    // 4 is deleted here, and the insert below brings the table back to 5.
                    dbUtils.deleteById(Community.class,list.get(4).getCode()); //删除上一次时间最早的小区
                }
            }
            // A code not yet stored gets a new row copied from the argument and stamped with the
            // current time. An existing code only has its createTime refreshed.
            if(exist == null) {
                Community newCommunity = new Community();
                newCommunity.setCode(community.getCode());
                newCommunity.setName(community.getName());
                newCommunity.setAddress(community.getAddress());
                newCommunity.setDistance(community.getDistance());
                newCommunity.setLatitude(community.getLatitude());
                newCommunity.setLongitude(community.getLongitude());
                newCommunity.setCreateTime(new Date());
                // The city comes from this activity's community field, not from the argument;
                // every other field comes from the argument.
                newCommunity.setCity(this.community.getCity());
                dbUtils.save(newCommunity);
            }else {
                exist.setCreateTime(new Date()); //更新小区的最新选择时间
                dbUtils.update(exist, WhereBuilder.b("code", "=", community.getCode()),"createTime");
            }
        } catch (DbException e) {
            Logger.errorWithThrowable("community dbutils", e);
        }
    }

    /**
     * Any exception while building the pager is dropped, so the screen still opens without the
     * guide.
     */
    private void initViewPager() {
        try {
            pageViews = new ArrayList<View>();
            getLayoutInflater();
            GuidePagerAdapter adapter = new GuidePagerAdapter(WelcomeActivity.this,pageViews);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPage);
            // Page changes are reported to WelcomePageChangeListener, which keeps a reference to
            // this activity.
            viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
        }catch (Exception e){}

    }

    // The guide shows full screen, without the status bar.
    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initListeners() {
        // The submit button's click is handled by WelcomeConfirmClickListener.
        submitView.setOnClickListener(new WelcomeConfirmClickListener(this));
    }

    /**
     * Sends the session's community code and user token to the server without a progress dialog.
     * WelcomeEmptyResponseListener receives the reply and the shared error listener handles
     * failures.
     */
    final void submitCommunity() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("communityCode", getUserSession().getCommunityCode());
        params.put("userToken",getUserSession().getUserCode());
        sendRequestSilently(new JsonRequest("https://api.service.example/community/search/submitCommunity",
                new WelcomeEmptyResponseListener(this),
                createErrorListener(),
                params));
    }

    private void locateCommunity() {
        // Location starts only when getNetworkType reports a value other than 0; for 0 nothing is
        // located.
        if (CommonUtils.getNetworkType(this) != 0) {
            // The task reports its result to WelcomeLocationListener. The third argument is passed
            // as false.
            LocationTask task = new LocationTask(this, new WelcomeLocationListener(this),false);
            task.execute();
        }
    }

    /**
     * Opens community search flagged FROM_HELP, the same flag LauncherRunnable sets, using the
     * base class's animated start.
     */
    final void openSearchCommunity() {
        Intent intent = new Intent(this,SearchCommunityActivity.class);
        intent.putExtra("FROM_HELP",true);
        startActivityWithAnimation(intent);
    }

    /**
     * Searches for communities near a location fix. If the city, latitude or longitude is empty,
     * nothing is sent.
     */
    protected void searchByLocation(Location location) {
        Map<String, Object> params = new HashMap<String, Object>();
        String city = location.getLocationCity();
        String latitude = location.getLatitude();
        String longitude = location.getLongitude();
        if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            params.put("longitude",longitude);
            params.put("latitude",latitude) ;
            // The city is sent through dropCitySuffix rather than as the location reported it.
            params.put("city",CommonUtils.dropCitySuffix(city));

            // The search runs silently. Results go to WelcomeCommunityResponseListener and
            // failures go to WelcomeErrorListener.
            sendRequestSilently(new JsonRequest("http://api.service.example/community/search",
                    new WelcomeCommunityResponseListener(this),
                    new WelcomeErrorListener(this),
                    params));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full screen is set before setContentView and view injection, and injection must happen
        // before the listeners below use the injected views.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_welcome);
        ViewUtils.inject(this);

        // A failure anywhere in this setup is logged and the later steps are skipped, but the
        // activity stays open.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SearchCommunityActivity.ACTION_COMMUNITY_SELECTED);
            // The receiver is registered before location starts, so a community-selected broadcast
            // sent during setup is not missed.
            registerReceiver(communityReceiver, filter);

            locateCommunity();
            initViewPager();
            initListeners();
        } catch (Exception e) {
            Logger.errorWithThrowable("启动welcome页面出错", e);
        }
    }

    @Override
    protected void onDestroy() {
        // This unregisters the receiver registered in onCreate before the base class tears down.
        if (communityReceiver != null) {
            unregisterReceiver(communityReceiver);
        }
        super.onDestroy();
    }
}
