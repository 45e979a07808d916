/*
 * Hosts the app's three bottom tabs and runs its startup work. onCreate injects the views,
 * initializes the push SDK, sets up the fragment manager and shows the tab named by the
 * "intentType" extra. It then loads the share texts, checks the app version while the static guard
 * allows, registers a local receiver, requests user and message data and starts KeepingService.
 * Tab clicks go through doClick to showTab, which hides every existing fragment and shows or
 * creates the chosen one in a single transaction. The activity also acts as the Cordova host and
 * launches WeChat or Weibo sharing from the share dialog.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.fragment.AccountFragment;
import com.cydatra.android.community.fragment.DiscoverFragment;
import com.cydatra.android.community.fragment.IndexFragment;
import com.cydatra.android.community.fragment.OnIndexFragmentInteractionListener;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.ActionSheetDialog;
import com.cydatra.android.community.widget.SheetItemColor;
import com.cydatra.android.community.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import service.KeepingService;

public class MainActivity extends BaseActivity implements View.OnClickListener, 
											              AccountFragment.OnFragmentInteractionListener,
											              DiscoverFragment.OnFragmentInteractionListener,
											              OnIndexFragmentInteractionListener,
											              CordovaInterface{

	/**
	 * Static, so these are shared by every instance and live as long as the process.
	 */
	public static boolean hasNewCoupon;
	public static boolean hasNewMessage;
	/**
	 * Only broadcasts with this action reach pushReceiver once registerPushReceiver has run.
	 */
	public static String homePushAction = "com.cydatra.android.community.activity.home.push";
	/**
	 * Static guard for checkVersion. It is set true on the first check and reset only by the
	 * double-back exit in onKeyDown, so recreating this activity in the same process does not
	 * repeat the request.
	 */
	public static boolean versionChecking = false;
	
	/**
	 * Filled by ViewUtils.inject in onCreate; the tab views are null before that, so resetTabIcons
	 * and showTab must not run earlier.
	 */
	@ViewInject(R.id.index_image)
	private ImageView indexImage;
	@ViewInject(R.id.discover_image)
	private ImageView discoverImage;
	@ViewInject(R.id.account_image)
	private ImageView accountImage;
	@ViewInject(R.id.index_text)
	private TextView indexText;
	@ViewInject(R.id.discover_text)
	private TextView discoverText;
	@ViewInject(R.id.account_text)
	private TextView accountText;
	@ViewInject(R.id.point_tab_me)
	View pointTabMe;
	
	
	/**
	 * showTab creates each fragment lazily on the first visit and reuses it after that; null means
	 * the tab has never been shown.
	 */
	private IndexFragment indexFragment;
	private DiscoverFragment discoverFragment;
	private AccountFragment accountFragment;
	private FragmentManager fragmentManager;
	
	/**
	 * 0, 1 or 2. Any other value reaches the default branch of showTab and leaves every
	 * tab unhighlighted.
	 */
	private int currentTab;
	private BroadcastReceiver pushReceiver = new PushBroadcastReceiver(this);
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Kept so onPause can cancel an exit toast that is still visible.
	 */
	private Toast toast;
	private BroadcastReceiver localReceiver;
	LocalBroadcastManager localBroadcastManager;
	
	public Dialog shareDialog;
	protected String weixinShareUrl;
	protected String weixinShareTitle;
	protected String weixinShareMessage;
	protected String friendCircleShareUrl;
	protected String friendCircleShareTitle;
	protected String friendCircleShareMessage;
	protected String weiboShareUrl;
	protected String weiboShareTitle;
	protected String weiboShareMessage;
	/**
	 * loadShareStrings sets this to WXEntryActivity.MODEL_WEBPAGE, and it is passed to
	 * WXEntryActivity as "keyFlagModel".
	 */
	protected int shareKeyFlagModel;
	/**
	 * Receives the messages posted by onMessage; "hideProgress" arrives as what = 0.
	 */
	private Handler messageHandler = new MainHandler(this);
	
	private void registerPushReceiver() {
		IntentFilter pushIntentFilter = new IntentFilter();
		pushIntentFilter.addAction(homePushAction);
		// Registered on the context rather than through LocalBroadcastManager, unlike
		// localReceiver, so global broadcasts with homePushAction reach it.
		registerReceiver(pushReceiver, pushIntentFilter);
	}
	
	/**
	 * Puts all three tabs in their unselected look; showTab calls this first and then highlights
	 * only the chosen tab.
	 */
	private void resetTabIcons() {
		indexImage.setImageResource(R.drawable.main_index_home_normal);
		indexText.setTextColor(getResources().getColor(R.color.main_bottom_tv_unfouce));
		discoverImage.setImageResource(R.drawable.main_index_discover_normal);
		discoverText.setTextColor(getResources().getColor(R.color.main_bottom_tv_unfouce));
		accountImage.setImageResource(R.drawable.main_index_my_normal);
		accountText.setTextColor(getResources().getColor(R.color.main_bottom_tv_unfouce));
	}
	
	private void dismissShareDialog() {
		// Any exception from cancel is swallowed, so the share still goes ahead.
		try {
			if(shareDialog != null){
				shareDialog.cancel();
			}
		} catch (Exception e) {}
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.weixin_layout == v.getId()){//微信
			shareToWeixin();
		}else if(R.id.xinlang_layout == v.getId()){//新浪
			shareToWeibo();
		}else if(R.id.friendCircle_layout == v.getId()){//朋友圈
			shareToFriendCircle();
		}
	}
	
	/**
	 * Must run before any share method, or the share screens get null url, title and message
	 * extras.
	 */
	private void loadShareStrings() {
		weixinShareUrl = getString(R.string.share_app_by_weixin_url);
		weixinShareTitle = getString(R.string.share_app_by_weixin_title);
		weixinShareMessage = getString(R.string.share_app_by_weixin_message);
		friendCircleShareUrl = getString(R.string.share_app_by_friend_circle_url);
		friendCircleShareTitle = getString(R.string.share_app_by_friend_circle_title);
		friendCircleShareMessage = getString(R.string.share_app_by_friend_circle_message);
		weiboShareUrl = getString(R.string.share_app_by_weibo_url);
		weiboShareTitle = getString(R.string.share_app_by_weibo_title);
		weiboShareMessage = getString(R.string.share_app_by_weibo_message);
		shareKeyFlagModel = WXEntryActivity.MODEL_WEBPAGE;
	}
	
	/**
	 * Hides only the fragments already created, since null ones were never added.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if(indexFragment != null)
			fragmentTransaction.hide(indexFragment);
		if(discoverFragment != null)
			fragmentTransaction.hide(discoverFragment);
		if(accountFragment != null)
			fragmentTransaction.hide(accountFragment);
	}

	/**
	 * Null values become "" first. If at most one number is present, the dialer opens directly; if
	 * both are present, a sheet offers both. Example: phone1 blank and phone2 "123" dials tel:123.
	 * Two numbers give two rows, bound to MainCallPhoneListener and MainDialPhoneListener. Both
	 * blank opens the dialer with "tel:" and no number.
	 */
	private void callPhone(Map<String, Object> data){
		String phone1 = (data.get("phone1") == null) ? "" : String.valueOf(data.get("phone1"));
		String phone2 = (data.get("phone2") == null) ? "" : String.valueOf(data.get("phone2"));
		if(CommonUtils.isBlankString(phone1) || CommonUtils.isBlankString(phone2)){
			if(CommonUtils.isBlankString(phone1)){
				phone1 = (!CommonUtils.isBlankString(phone2)) ? phone2 : "";
			}
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone1)); 
			startActivity(phoneIntent); 
		}else{
			new ActionSheetDialog(MainActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem(phone1, SheetItemColor.Blue, new MainCallPhoneListener(this, phone1))
					.addSheetItem(phone2, SheetItemColor.Blue, new MainDialPhoneListener(this, phone2)).show();
		}
	}
	
	/**
	 * Needs fragmentManager, which initPushManager sets. The method resets every tab, hides all
	 * existing fragments, then highlights the chosen tab and shows its fragment, or creates it and
	 * adds it to R.id.content, all in one commit.
	 */
	private void showTab(int page) {
		resetTabIcons();
		
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		this.hideFragments(fragmentTransaction);
		switch (page) {
		case 0:
			// 设置首页对应的页面
			indexImage.setImageResource(R.drawable.main_index_home_pressed);
			indexText.setTextColor(getResources().getColor(R.color.main_bottom_tv_fouce));
			// Only the first visit adds the fragment; later visits just show it again, so its
			// state survives tab switches.
			if (indexFragment == null) {
				indexFragment = IndexFragment.newInstance();
				fragmentTransaction.add(R.id.content, indexFragment);
			} else {
				fragmentTransaction.show(indexFragment);
			}
			break;
		case 1:
			// 设置发现对应的页面
			discoverImage.setImageResource(R.drawable.main_index_discover_pressed);
			discoverText.setTextColor(getResources().getColor(R.color.main_bottom_tv_fouce));
			if (discoverFragment == null) {
				discoverFragment = DiscoverFragment.newInstance(null, null);
				fragmentTransaction.add(R.id.content, discoverFragment);
			} else {
				fragmentTransaction.show(discoverFragment);
			}
			break;
		case 2:
			// 设置我的页面
			accountImage.setImageResource(R.drawable.main_index_my_pressed);
			accountText.setTextColor(getResources().getColor(R.color.main_bottom_tv_fouce));
			if (accountFragment == null) {
				accountFragment = AccountFragment.newInstance(null, null);
				fragmentTransaction.add(R.id.content, accountFragment);
			} else {
				fragmentTransaction.show(accountFragment);
			}
			break;

		default:
			break;
		}
		
		// commit only schedules the transaction; the fragments change when the main thread runs
		// it.
		fragmentTransaction.commit();
	}
	
	private void startKeepingService(){
		Intent keepingService = new Intent(this, KeepingService.class);
		startService(keepingService);
	}
	
	/**
	 * 请求用户信息
	 */
	private void fetchUserInfo() {
		// Sends the session user code and the stored coupon time; CouponPointListener handles the
		// reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userToken", getUserSession().getUserCode());
		params.put("couponTime", CommonUtils.readCouponTime(this));
		JsonRequest userRequest = new JsonRequest("https://api.community.example/user/userInfo", new CouponPointListener(this), createErrorListener(), params);
		this.sendRequestSilently(userRequest);
	}
	
	private void registerLocalReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localReceiver = new PointBroadcastReceiver(this);
		// Only local broadcasts with the action "BROADCAST" reach PointBroadcastReceiver;
		// onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter("BROADCAST");
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}
	
	private void checkVersion() {
		// Sends the installed versionCode with terminalType ANDROID; VersionCheckListener handles
		// the reply.
		if(!versionChecking){
			versionChecking = true;
			
			int versionCode = CommonUtils.getVersionCode(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("versionCode", String.valueOf(versionCode));
			params.put("terminalType", "ANDROID");
			this.sendRequestSilently(new JsonRequest("http://api.community.example/checkVersion", new VersionCheckListener(this), createErrorListener(), params));
		}
	}
	
	/**
	 * The order matters: initPushManager sets fragmentManager and shows the first tab before the
	 * launch intent's action is handled.
	 */
	private void initComponents() {
		this.initPushManager();
		this.registerPushReceiver();
		this.handleIntentAction();
	}
	
	/**
	 * Passes the launching intent's "title" and "action" extras, either of which may be null, to
	 * CommonUtils.handleUrl with accessType "US".
	 */
	private void handleIntentAction() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String actionUrl = intent.getStringExtra("action");
		
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("accessType", "US");
		CommonUtils.handleUrl(title, actionUrl, this, extra);
	}
	
	/**
	 * The referrer is the tab shown before the click, and any currentTab other than 0 or 1 counts
	 * as "我的". Example: on tab 1, tapping account_layout sends referrer "发现" and _title "我的", then
	 * switches to tab 2.
	 */
	public void doClick(View view) {
		String currentPage = (currentTab == 0) ? "首页" : ((currentTab == 1) ? "发现" : "我的"); 
		Map<String, String> params = new HashMap<String, String>();
		params.put("referrer", currentPage);
		switch (view.getId()) {
		case R.id.index_layout:
			params.put("_title", "首页");
			CommonUtils.sendStatistics(params);
			currentTab = 0;
			this.showTab(currentTab);
			break;
		case R.id.discover_layout:
			params.put("_title", "发现");
			CommonUtils.sendStatistics(params);
			currentTab = 1;
			this.showTab(currentTab);
			break;
		case R.id.account_layout:
			params.put("_title", "我的");
			CommonUtils.sendStatistics(params);
			currentTab = 2;
			this.showTab(currentTab);
			break;
		default:
			break;
		}	
	}
	
	public void loadUserData() {
		// User info is requested only when the session login flag equals 9; the latest-message
		// check runs in every case.
		if(9 == getUserSession().getLoginFlag()){
			this.fetchUserInfo();
		}
		
		this.checkLastMessage();
	}
	
	/**
	 * Sends the session's stored messageTime and community code; MessagePointListener handles the
	 * reply.
	 */
	public void checkLastMessage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("messageTime", getUserSession().getMessageTime());
		params.put("deviceType", "ANDROID");
		params.put("communityCode", getUserSession().getCommunityCode());
		sendRequestSilently(new JsonRequest("http://api.community.example/message/checkLast", new MessagePointListener(this), createErrorListener(), params));
	}

	/**
	 * 接口CordovaInterface的方法
	 */
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
	}
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public Object onMessage(String id, Object data) {
		if("hideProgress".equals(id)){
			Message msg = new Message();
			msg.what = 0;
			this.messageHandler.sendMessage(msg);
		}else if("callPhone".equals(id)){
			callPhone((Map<String, Object>)data);
		}
		return null;
	}
	
	@Override
	public ExecutorService getThreadPool() {
		return executor;
	}
	
	/**
	 * Push initialization swallows any failure. The method then sets fragmentManager and takes
	 * currentTab from the "intentType" extra, defaulting to 0, and shows that tab, so it must run
	 * before anything else calls showTab.
	 */
	public void initPushManager() {
		try {
			PushManager.getInstance().initialize(getApplicationContext());
		} catch (Exception e) {}
		
		this.fragmentManager = getSupportFragmentManager();
		this.currentTab = this.getIntent().getIntExtra("intentType", 0);
		this.restoreCurrentTab();
	}
	
	public void restoreCurrentTab() {
		this.showTab(this.currentTab);
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不调用父类方法，不保存状态
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject must follow setContentView and come before initComponents, because
		// showTab touches the injected tab views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		hideNavigationBar();
		this.initComponents();
		this.loadShareStrings();
		
		this.checkVersion();
		this.registerLocalReceiver();
		this.loadUserData();
		this.startKeepingService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog that LoadingDialogs still has open, so it does not outlive
		// this activity.
		LoadingDialogs.dismissProcessDialog();
		localBroadcastManager.unregisterReceiver(localReceiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if((System.currentTimeMillis() - this.lastBackPressTime) > 2000){
				toast = Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
				toast.show();
				this.lastBackPressTime = System.currentTimeMillis();
			}else{
				versionChecking = false;
				GlobalApplication.getInstance().getActivityStack(groupKey).finishAll();
			}
		}else{
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(toast != null)
			toast.cancel();
	}
	
	/**
	 * If WeChat is missing, this shows the download dialog and leaves the share dialog open.
	 * Otherwise it closes the share dialog and opens WXEntryActivity with the share extras and
	 * SHARE_SESSION_FLAG.
	 */
	protected void shareToWeixin() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!msgApi.isWXAppInstalled()) {
			CommonUtils.showWeixinDownloadDialog(this);
		} else {
			this.dismissShareDialog();
			Intent shareIntent = new Intent(this, WXEntryActivity.class);
			shareIntent.putExtra("url", weixinShareUrl);
			shareIntent.putExtra("title", weixinShareTitle);
			shareIntent.putExtra("message", weixinShareMessage);
			shareIntent.putExtra("keyFlag", WXEntryActivity.SHARE_SESSION_FLAG);//分享到微信
			shareIntent.putExtra("keyFlagModel", shareKeyFlagModel);
			startActivity(shareIntent);
		}
	}
	
	/**
	 * Same flow as shareToWeixin, but it sends SHARE_TIMELINE_FLAG.
	 */
	protected void shareToFriendCircle() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (!msgApi.isWXAppInstalled()) {
			CommonUtils.showWeixinDownloadDialog(this);
		} else {
			this.dismissShareDialog();
			Intent shareIntent = new Intent(this, WXEntryActivity.class);
			shareIntent.putExtra("url", weixinShareUrl);
			shareIntent.putExtra("title", weixinShareTitle);
			shareIntent.putExtra("message", weixinShareMessage);
			shareIntent.putExtra("keyFlag", WXEntryActivity.SHARE_TIMELINE_FLAG);//分享到朋友圈
			shareIntent.putExtra("keyFlagModel", shareKeyFlagModel);
			startActivity(shareIntent);
		}
	}
	
	/**
	 * No WeChat check applies here. The share dialog is closed, and OAuthWebViewActivity is
	 * started for result with request code 18 and the Weibo url, title and message.
	 */
	protected void shareToWeibo() {
		this.dismissShareDialog();
		Intent shareIntent = new Intent(this, OAuthWebViewActivity.class);
		shareIntent.putExtra("url", weiboShareUrl);
		shareIntent.putExtra("title", weiboShareTitle);
		shareIntent.putExtra("message", weiboShareMessage);
		startActivityForResult(shareIntent, 18);
	}
}
