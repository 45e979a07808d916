/*
 * Shows the account page: the user's head image, name and community, plus entries for orders,
 * coupons, messages, addresses, invitations and customer service. onCreateView inflates and
 * injects the views, registers a local broadcast receiver, and draws the head and the red dots
 * from MainActivity's static flags. onResume and onHiddenChanged then refresh the text from the
 * host's UserSession. Clicks go through clickEvent, which checks the session's login flag and
 * opens either the target screen or the login screen. Pulling to refresh posts a user-info request
 * whose reply can light the coupon dot and broadcast that state; the receiver is unregistered in
 * onDestroy.
 */
package com.cydatra.android.community.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.activity.CustomServiceActivity;
import com.cydatra.android.community.activity.InfoActivity;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.ManageAddressActivity;
import com.cydatra.android.community.activity.OrderListActivity;
import com.cydatra.android.community.activity.PersonalProfileActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.OnRefreshListener;
import com.cydatra.android.community.widget.PullToRefreshLayout;
import com.cydatra.android.community.widget.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的Fragment
 */
public class AccountFragment extends Fragment implements
        OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @ViewInject(R.id.rl_manage_address)
    private RelativeLayout rl_manage_address;

    @ViewInject(R.id.rl_service_center)
    private RelativeLayout rl_service_center;

    @ViewInject(R.id.rl_invite_friends)
    private RelativeLayout rl_invite_friends;

    @ViewInject(R.id.rl_cash_coupon)
    private RelativeLayout rl_cash_coupon;

    @ViewInject(R.id.rl_my_order)
    private RelativeLayout rl_my_order;

    @ViewInject(R.id.rl_info_center)
    private RelativeLayout rl_info_center;

    @ViewInject(R.id.rl_click_area)
    private RelativeLayout rl_click_area;

    @ViewInject(R.id.iv_user_head)
    RoundImageView iv_user_head;

    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;

    @ViewInject(R.id.tv_user_community)
    private TextView tv_user_community;

    /**
     * The red dots point_coupon and point_info are only switched between VISIBLE and INVISIBLE, so
     * the space they take in the layout is always kept.
     */
    @ViewInject(R.id.point_coupon)
    View point_coupon;

    @ViewInject(R.id.point_info)
    View point_info;

    @ViewInject(R.id.refresh_view_accout)
    PullToRefreshLayout refresh_view_accout;

    private boolean needLoadHeadAtResume = false;

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;

    /**
     * fragment对应的View对象
     */
    private View mRootView;
    BitmapUtils bitmapUtils;

    BitmapDisplayConfig bitmapDisplayConfig;

    /**
     * Created and registered in initHeadOrNickNameUpdateReceiver and unregistered in onDestroy,
     * both through localBroadcastManager.
     */
    private HeadUpdateOrNickNameReceiver receiver;

    private LocalBroadcastManager localBroadcastManager;

    public static boolean goGoupon;

    /**
     * Posts the session's user code as userToken and the value from CommonUtils.readCouponTime as
     * couponTime; clickEvent calls CommonUtils.saveCurrentCouponTime each time the coupon page is
     * opened.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        UserSession session = baseActivity.getUserSession();
        params.put("userToken", session.getUserCode());
        params.put("couponTime", CommonUtils.readCouponTime((BaseActivity) getActivity()));

        JsonRequest jsonRequest = new JsonRequest("https://api.service.example/user/userInfo",
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The pull is finished as SUCCEED for any parsed reply, even when code is
                        // not SUCCESS, so the refresh state always ends.
                        refresh_view_accout.finishRefresh(PullToRefreshLayout.SUCCEED);
                        if ("SUCCESS".equals(response.optString("code"))) {
                            JSONObject data = response.optJSONObject("data");
                            boolean hasNewCoupon = data
                                    .optBoolean("hasNewCoupon");
                            // Only a true flag has an effect: the dot is shown, and a BROADCAST
                            // intent with POINT_COUPON=true is sent, which this fragment's own
                            // receiver also gets. A false flag never hides a dot that is already
                            // showing.
                            if (hasNewCoupon) {
                                point_coupon.setVisibility(View.VISIBLE);
                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                                Intent i = new Intent("BROADCAST");
                                i.putExtra("POINT_COUPON", true);
                                localBroadcastManager.sendBroadcast(i);
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or parse errors end the pull with FAIL, so the layout does not
                        // stay in its refreshing state.
                        refresh_view_accout.finishRefresh(PullToRefreshLayout.FAIL);
                    }
                }, params);

        baseActivity.sendRequestSilently(jsonRequest);

    }

    /**
     * Called from onCreateView, which can run again for the same fragment when its view is
     * rebuilt. The earlier receiver is unregistered first so that each intent is handled only
     * once.
     */
    private void initHeadOrNickNameUpdateReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new HeadUpdateOrNickNameReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // update makes the receiver reread the head and name from the session; BROADCAST carries
        // the red-dot state in its extras.
        intentFilter.addAction("update");
        intentFilter.addAction("BROADCAST");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 用于接收更新头像/昵称及红点状态的广播
     */
    private class HeadUpdateOrNickNameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The update intent carries no data here. The head and name are reread from the host's
            // UserSession, and an empty head URL leaves the current image in place.
            if ("update".equals(intent.getAction())) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                String headUrl = baseActivity.getUserSession().getUserHead();
                String name = baseActivity.getUserSession().getUserName();
                if (!TextUtils.isEmpty(headUrl)) {
                    bitmapUtils.display(iv_user_head, headUrl,
                            bitmapDisplayConfig);
                }
                tv_user_name.setText(name);
            } else if ("BROADCAST".equals(intent.getAction())) {
                // Each extra is handled on its own, so one intent can set either dot, both or
                // neither; a missing extra leaves that dot as it is.
                if (intent.hasExtra("POINT_COUPON")) {
                    if (intent.getBooleanExtra("POINT_COUPON", false)) {
                        point_coupon.setVisibility(View.VISIBLE);
                    } else {
                        point_coupon.setVisibility(View.INVISIBLE);
                    }
                }
                if (intent.hasExtra("POINT_INFO")) {
                    if (intent.getBooleanExtra("POINT_INFO", false)) {
                        point_info.setVisibility(View.VISIBLE);
                    } else {
                        point_info.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Arguments go in a Bundle rather than the constructor so that the system can recreate the
     * fragment through the empty constructor and onCreate can still read them back.
     */
    public static AccountFragment newInstance(String param1, String param2) {

        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment needs a public no-argument constructor so that it can be recreated; use
     * newInstance to pass arguments.
     */
    public AccountFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 按钮点击事件响应方法（通过@OnClick注解绑定）
     * 
     * @params target 按钮本身的View对象，即R.id.**
     */
    @OnClick({ R.id.rl_manage_address, R.id.rl_my_order, R.id.rl_cash_coupon,
            R.id.rl_info_center, R.id.rl_click_area, R.id.iv_user_head,
            R.id.rl_invite_friends, R.id.rl_service_center })
    public void clickEvent(View target) {
        needLoadHeadAtResume = true;
        // Only a login flag of 9 takes the direct branches below; for any other value the
        // protected entries redirect to LoginActivity.
        int loginFlag = ((BaseActivity) getActivity()).getUserSession().getLoginFlag();
        UserSession db = ((BaseActivity) getActivity()).getUserSession();
        Map<String, String> hash = new HashMap<String, String>();
        switch (target.getId()) {
        // Header taps record statistics only on the flag-9 path; the login path sends none.
        case R.id.rl_click_area:
        case R.id.iv_user_head:
            if (loginFlag == 9) {
                hash.put("_title", "点击编辑资料");
                CommonUtils.sendStatistics(hash);
                switchActivity(PersonalProfileActivity.class, null, false);

            } else {
                switchActivity(LoginActivity.class, null, true);
            }
            break;
        case R.id.rl_my_order:
            hash.put("_title", "点击订单");
            CommonUtils.sendStatistics(hash);
            if (loginFlag == 9) {
                switchActivity(OrderListActivity.class, null, false);
            } else {
                // The tag names the entry that asked for login and is passed on as the tag extra
                // by switchActivity. Login screens always open with animation.
                switchActivity(LoginActivity.class, "orderList", true);
            }
            break;
        case R.id.rl_cash_coupon:
            hash.put("_title", "点击券包");
            CommonUtils.sendStatistics(hash);
            if (loginFlag == 9) {
                String title = "券包";
                String url = "xqwy://web?url=http://m.community.example/mobile/html/ticket-package.html";
                CommonUtils.handleUrl(title, url, getActivity(), null);
                // The coupon time is saved after the page is opened, and getUserInfo later reads
                // it back as couponTime.
                CommonUtils.saveCurrentCouponTime((BaseActivity) getActivity());
            } else {
                switchActivity(LoginActivity.class, "coupon", true);
            }
            break;
        // Messages open whatever the login flag is.
        case R.id.rl_info_center:
            hash.put("_title", "点击消息");
            CommonUtils.sendStatistics(hash);
            // The old message time is read before it is overwritten with the current time and
            // saved, so InfoActivity receives the previous time as INFOACTIVITY_LAST_TIME.
            // Swapping these steps would pass the current time instead.
            String time = db.getMessageTime();
            db.setMessageTime(CommonUtils.formatTime(System.currentTimeMillis()));
            db.save(getActivity());
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            intent.putExtra("INFOACTIVITY_LAST_TIME", time);
            intent.putExtra("INFOACTIVITY_SHOW_RED_POINT", MainActivity.hasNewMessage);
            ((BaseActivity) getActivity()).startActivityInGroup(
                    "DEFAULT", intent);
            break;
        case R.id.rl_manage_address:
            hash.put("_title", "点击地址");
            CommonUtils.sendStatistics(hash);
            if (loginFlag == 9) {
                switchActivity(ManageAddressActivity.class, null, false);
            } else {
                switchActivity(LoginActivity.class, "manageAddress", true);
            }
            break;
        // The host must be a MainActivity, because the dialog returned by
        // CommonUtils.showShareDialog is stored in its shareDialog field.
        case R.id.rl_invite_friends:
            hash.put("_title", "邀请好友");
            CommonUtils.sendStatistics(hash);
            ((MainActivity) getActivity()).shareDialog = CommonUtils.showShareDialog((MainActivity) getActivity(), false,
                    false, true, false);
            break;

        // Customer service also skips the login check.
        case R.id.rl_service_center:
            hash.put("_title", "点击客服");
            CommonUtils.sendStatistics(hash);
            switchActivity(CustomServiceActivity.class, null, false);
            break;
        }
    }

    /**
     * Adds tag as the tag extra, which is null when the caller has none. withAnimation selects
     * startActivityWithAnimation; otherwise the intent goes to startActivityInGroup under the
     * DEFAULT group.
     */
    private void switchActivity(Class<? extends BaseActivity> activityClass,
            String tag, boolean withAnimation) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtra("tag", tag);
        if (withAnimation) {
            ((BaseActivity) getActivity())
                    .startActivityWithAnimation(intent);
        } else {
            ((BaseActivity) getActivity()).startActivityInGroup(
                    "DEFAULT", intent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails with a ClassCastException that names the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The image loader and its config are rebuilt on every onCreateView, and default_head is
        // shown whenever a head image fails to load.
        bitmapUtils = new BitmapUtils(GlobalApplication.getInstance());
        bitmapDisplayConfig = new BitmapDisplayConfig();
        Drawable loadingDrawable = GlobalApplication.getInstance().getResources()
                .getDrawable(R.drawable.default_head);
        bitmapDisplayConfig.setLoadFailedDrawable(loadingDrawable);

        initHeadOrNickNameUpdateReceiver();

        mRootView = inflater.inflate(R.layout.fragment_me, container,
                false);
        // Binds the @ViewInject fields and the @OnClick handler to the inflated layout; every view
        // access below depends on this step.
        ViewUtils.inject(this, mRootView);
        int loginFlag = ((BaseActivity) getActivity()).getUserSession().getLoginFlag();
        String headUrl = ((BaseActivity) getActivity()).getUserSession().getUserHead();
        // Only flag 9 loads the head image here; for any other flag, onResume sets default_head.
        if (9 == loginFlag) {
            if (!TextUtils.isEmpty(headUrl)) {
                bitmapUtils.display(iv_user_head, headUrl,
                        bitmapDisplayConfig);
            }
            needLoadHeadAtResume = false;
        }
        // The dots start from MainActivity's static flags. A false flag leaves whatever visibility
        // the layout itself gives the dot.
        if (MainActivity.hasNewCoupon) {
            point_coupon.setVisibility(View.VISIBLE);
        }
        if(MainActivity.hasNewMessage){
            point_info.setVisibility(View.VISIBLE);
        }
        // A pull calls back into onRefresh, which starts getUserInfo.
        refresh_view_accout.setOnRefreshListener(this);
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Forwards the Uri to the host listener, and does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Hide and show transactions do not call onResume, so the community name is refreshed here
     * whenever the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String communityName = ((BaseActivity) getActivity()).getUserSession()
                    .getCommunityName();
            tv_user_community.setText(communityName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).checkLastMessage();
        int loginFlag = ((BaseActivity) getActivity()).getUserSession().getLoginFlag();
        if (loginFlag == 9) {
            String communityName = ((BaseActivity) getActivity()).getUserSession()
                    .getCommunityName();
            String userName = ((BaseActivity) getActivity()).getUserSession()
                    .getUserName();
            // A null user name is shown as empty text.
            if (userName == null) {
                tv_user_name.setText("");
            } else {
                tv_user_name.setText(userName);
            }

            tv_user_community.setText(communityName);
        } else {
            String communityName = ((BaseActivity) getActivity()).getUserSession()
                    .getCommunityName();
            tv_user_community.setText(communityName);
            iv_user_head.setImageResource(R.drawable.default_head);
            tv_user_name.setText("点击登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made through initHeadOrNickNameUpdateReceiver in onCreateView.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getUserInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

}
