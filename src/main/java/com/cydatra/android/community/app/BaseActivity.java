/*
 * Common base for the app's screens: it wraps each screen's layout in a root layout with a
 * navigation bar and a loading overlay, tracks the screen in its group's ActivityStack and adds
 * slide transitions. onCreate reads the group key from the starting intent, defaulting to DEFAULT,
 * and pushes the screen; finish and onDestroy remove it again. startActivity passes the key on, so
 * child screens join the same group. Requests go to VolleyManager with an overlay, a progress
 * dialog or no indicator, and hideLoading clears both indicators. It also holds share texts for
 * the share dialog and submits a DeviceRegisterTask after more than 30 minutes in the background.
 */
package com.cydatra.android.community.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.lidroid.xutils.ViewUtils;
import com.cydatra.android.community.R;
import com.cydatra.android.community.activity.OAuthWebViewActivity;
import com.cydatra.android.community.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cydatra.android.community.background.DeviceRegisterTask;
import com.cydatra.android.community.background.TaskDispatcher;
import com.cydatra.android.community.model.Shop;
import com.cydatra.android.community.net.VolleyManager;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.NavigationBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends FragmentActivity {
	/**
	 * Found in the root layout in onCreate; every title and button setter below needs onCreate to
	 * have run first.
	 */
	protected NavigationBar navigationBar;
	private LinearLayout rootLayout;
	private FrameLayout contentLayout;
	
	/**
	 * Created by setContentView(int) and stacked above the content; screens that pass a View
	 * instead never get one, which is why hideLoading and ProgressDismissListener check it for
	 * null.
	 */
	public View loadingView;
	
	/**
	 * Static, so shared by every screen: the time the app was last seen leaving the foreground,
	 * reset to 0 once onResume has used it.
	 */
	public static long lastPauseTime;
	/**
	 * Per-screen cached thread pool, which creates threads as needed and reuses idle ones.
	 */
	public final ExecutorService executor = Executors
			.newCachedThreadPool();

	/**
	 * Names the ActivityStack this screen belongs to. It is set in onCreate from the GROUP_KEY
	 * extra, falls back to DEFAULT, and is passed to screens started through startActivity.
	 */
	public String groupKey;

	public GlobalApplication app;
	
	public Dialog progressDialog;

	/**
	 * Shows the modal progress dialog unless the screen is finishing or a dialog is already
	 * showing. A positive resourceId sets its message; -1 keeps the text from the layout.
	 */
	private void showProgressDialog(int resourceId) {
		if (!this.isFinishing()) {
			if (resourceId > 0) {
				String message = app.getString(resourceId);
				try {
					boolean isShowing = progressDialog != null
							&& progressDialog.isShowing();
					// The early return keeps a single dialog on screen and also skips attaching
					// the dismiss listener below.
					if (isShowing) {
						return;
					}
					progressDialog = new Dialog(this,
							R.style.progress_dialog);
					progressDialog
							.setContentView(R.layout.progressdialog_submit_data);
					progressDialog.setCancelable(true);
					// Back cancels the dialog, but a touch outside it does not.
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					TextView tv = (TextView) progressDialog
							.findViewById(R.id.id_tv_loadingmsg);
					tv.setText(message);
					progressDialog.show();
				} catch (Exception e) {
					// Failures while building or showing the dialog, e.g. a window error, are
					// logged instead of crashing the screen.
					Log.e("BASEACTIVITY", e.getMessage());
				}
			} else {
				try {
					boolean isShowing = progressDialog != null
							&& progressDialog.isShowing();
					if (isShowing) {
						return;
					}
					progressDialog = new Dialog(this,
							R.style.progress_dialog);
					progressDialog
							.setContentView(R.layout.progressdialog_submit_data);
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					TextView tv = (TextView) progressDialog
							.findViewById(R.id.id_tv_loadingmsg);
					progressDialog.show();
				} catch (Exception e) {
					Log.e("BASEACTIVITY", e.getMessage());
				}
			}
			// Dismissing the dialog also hides the loading overlay, so the two indicators clear
			// together.
			progressDialog
					.setOnDismissListener(new ProgressDismissListener(this));
		}
	}

	protected void setTitleRes(int titleRes) {
		navigationBar.setTitleText(titleRes);
	}

	protected void setLeftButton(int leftIcon, int leftId,
			View.OnClickListener listener) {
		navigationBar.setLeftButton(leftIcon, leftId, listener);
	}

	public void setLeftIcon(int leftIcon, View.OnClickListener listener) {
		navigationBar.setRightText(leftIcon, listener);
	}

	protected void setLeftButtonText(int leftIcon, String leftText,
			View.OnClickListener listener) {
		navigationBar.setLeftText(leftIcon, leftText, listener);
	}

	/**
	 * Unlike startActivity, this skips startActivityInGroup, so the intent gets no GROUP_KEY and
	 * the new screen falls into DEFAULT unless the caller set one; the screen slides up from the
	 * bottom.
	 */
	public void startActivityWithAnimation(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom,
				R.anim.anim_static);
	}

	/**
	 * Shows the full-screen overlay with its default text (-1), then queues the request tied to
	 * this screen. The overlay stays until hideLoading runs, e.g. from NetworkErrorListener on
	 * failure.
	 */
	public void sendRequest(Request<?> request) {
		showLoading(-1);
		VolleyManager.addRequest(request, this);
	}

	public void setTitleText(CharSequence titleStr) {
		navigationBar.setTitleText(titleStr);
	}

	public void setTitleText(int titleRes) {
		navigationBar.setTitleText(titleRes);
	}

	/**
	 * Sets the screen's @ViewInject fields to the views of its layout. setContentView(int) does it
	 * already; calling it again finds the same views.
	 */
	public void injectViews() {
		ViewUtils.inject(this);
	}

	/**
	 * The merchant's shop as last loaded or saved by the shop screens; a blank shop until then.
	 */
	public static Shop storeSession = new Shop();

	/**
	 * Returns the static shop shared by every screen, not a per-screen copy.
	 */
	public Shop getStoreSession() {
		return storeSession;
	}

	/**
	 * Tags the intent so the new screen's onCreate pushes it onto the same stack.
	 * super.startActivity is called because this class's startActivity calls back into this method
	 * and would loop.
	 */
	public void startActivityInGroup(String groupKey, Intent intent) {
		intent.putExtra("GROUP_KEY", groupKey);
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Shows the overlay and starts its frame animation; msg > 0 sets the text from a string
	 * resource, and otherwise the layout's text stays. Expects setContentView(int) to have created
	 * loadingView.
	 */
	public void showLoading(int msg) {
		ImageView kgview = (ImageView) loadingView
				.findViewById(R.id.iv_loading);
		TextView tv = (TextView) loadingView.findViewById(R.id.id_tv_loadingmsg);
		if(loadingView!=null){
			loadingView.setVisibility(View.VISIBLE);
		}
		if(msg > 0){
			tv.setText(app.getString(msg));
		}
		// The animation is set as the background on each call, and start() is needed because an
		// AnimationDrawable does not run by itself.
		kgview.setBackgroundResource(R.anim.loading_new);
		AnimationDrawable animationDrawable = (AnimationDrawable) kgview.getBackground();
		animationDrawable.start();
	}

	protected void setRightButton(int leftIcon, int leftId,
			View.OnClickListener listener) {
		navigationBar.setLeftButtonAndText(leftIcon, leftId, listener);
	}

	public void setRightIcon(int rightIcon, View.OnClickListener listener) {
		navigationBar.showShopCart(rightIcon, listener);
	}

	/**
	 * Queues the request with no loading indicator, so nothing has to be hidden afterwards.
	 */
	public void sendRequestSilently(Request<?> request) {
		VolleyManager.addRequest(request, this);
	}

	public void setSecondaryButton(int leftIcon, int leftId,
			View.OnClickListener listener) {
		navigationBar.setRightButton(leftIcon, leftId, listener);
	}

	/**
	 * Uses the dialog instead of the overlay; -1 keeps the dialog's default text.
	 */
	public void sendRequestWithProgress(Request<?> request) {
		showProgressDialog(-1);
		VolleyManager.addRequest(request, this);
	}

	/**
	 * Removes the screen from its group's stack before finishing, so a later finishAll does not
	 * finish it again.
	 */
	@Override
	public void finish() {
		((GlobalApplication) getApplication()).getActivityStack(groupKey)
				.remove(this);
		super.finish();
		// HOME screens slide out downward, matching how they slid in; other screens slide out to
		// the right.
		if (groupKey.equals("HOME")) {
			overridePendingTransition(R.anim.anim_static,
					R.anim.slide_out_bottom);
		} else {
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	protected void hideNavigationBar() {
		navigationBar.setVisibility(View.GONE);
	}

	public void clearNavigation() {
		navigationBar.hideShopCart();
	}

	protected void setBackButton() {
		setLeftButton(R.drawable.button_back_black_selector, 0,
				new BackClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (GlobalApplication) getApplication();
		groupKey = getIntent().getStringExtra("GROUP_KEY");
		if (groupKey == null) {
			groupKey = "DEFAULT";
		}
		// The push pairs with the remove calls in finish and onDestroy.
		app.getActivityStack(groupKey).push(this);
		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_rootlayout, null);
		// super.setContentView is needed here because this class's own setContentView methods add
		// into contentLayout, which is only found after the root layout is set.
		super.setContentView(rootLayout);// 给该activity设置view
		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		contentLayout = (FrameLayout) findViewById(R.id.content_layout);

		// A screen launched through the launcher's MAIN action shows no navigation bar.
		if (getIntent().getAction() != null) {
			if (getIntent().getAction().equals("android.intent.action.MAIN")) {
				hideNavigationBar();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removing again also covers screens the system destroys without finish(); remove does
		// nothing if the screen is already gone.
		super.onDestroy();
		GlobalApplication.getInstance().getActivityStack(groupKey)
				.remove(this);
		
		// Dismissing here keeps the dialog from outliving its window.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The background time is recorded only when the whole app has left the foreground, not
		// when moving between its own screens.
		if (!CommonUtils.isAppOnForeground(this)) {
			lastPauseTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: returning after 31 minutes gives 1,860,000 ms, which is over 30 * 60 * 1000 =
		// 1,800,000, so registration is submitted. Resetting to 0 first makes one return trigger
		// it only once.
		if (CommonUtils.isAppOnForeground(this)) {
			if (lastPauseTime > 0) {
				long timefromBackgroud = System.currentTimeMillis()
						- lastPauseTime;
				lastPauseTime = 0L;
				if (timefromBackgroud > 30 * 60 * 1000) {
					DeviceRegisterTask deviceRegisterTask = new DeviceRegisterTask(
							this);
					TaskDispatcher.getInstance().submit(deviceRegisterTask);
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same check as onPause, so a stop without a background pause still records the time.
		if (!CommonUtils.isAppOnForeground(this)) {
			lastPauseTime = System.currentTimeMillis();
		}
	}

	public UserSession getUserSession() {
		return UserSession.getInstance(this);
	}

	/**
	 * The signed-in user, as the store and order screens name the session (their getUser() would
	 * be Android's Context.getUser() now).
	 */
	public UserSession getLoginUser() {
		return getUserSession();
	}

	/** The store screens' share texts; the share dialog's rows send them. */
	public String wxAppId = WXEntryActivity.APP_ID;
	public Dialog shareDialog;
	/** Set when the screen left for a call; its onResume then shows the new count. */
	public boolean needRefresh;
	public String shareWeixinUrl;
	public String shareWeixinTitle;
	public String shareWeixinMessage;
	public String shareFriendCircleUrl;
	public String shareFriendCircleTitle;
	public String shareFriendCircleMessage;
	public String shareWeiboUrl;
	public String shareWeiboTitle;
	public String shareWeiboMessage;

	/** The share dialog's rows (ShareDialog hands them to the screen) start the share. */
	public void onClick(View v) {
		if (R.id.weixin_layout == v.getId()) {
			shareToWeixin();
		} else if (R.id.xinlang_layout == v.getId()) {
			shareToWeibo();
		} else if (R.id.friendCircle_layout == v.getId()) {
			shareToFriendCircle();
		}
	}

	protected void shareToWeixin() {
		shareToWeixin(shareWeixinUrl, shareWeixinTitle, shareWeixinMessage,
				WXEntryActivity.SHARE_SESSION_FLAG);
	}

	protected void shareToFriendCircle() {
		shareToWeixin(shareFriendCircleUrl, shareFriendCircleTitle, shareFriendCircleMessage,
				WXEntryActivity.SHARE_TIMELINE_FLAG);
	}

	/**
	 * Shows a download prompt when Weixin is missing. Otherwise it closes the share dialog and
	 * opens WXEntryActivity with the texts; keyFlag picks a chat or timeline share. The intent
	 * goes through the group-aware startActivity.
	 */
	private void shareToWeixin(String url, String title, String message, int keyFlag) {
		if (!WXAPIFactory.createWXAPI(this, wxAppId, false).isWXAppInstalled()) {
			CommonUtils.showWeixinDownloadDialog(this);
			return;
		}
		if (shareDialog != null) {
			shareDialog.cancel();
		}
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("keyFlag", keyFlag);
		startActivity(intent);
	}

	/**
	 * Has no install check; request code 18 brings the web share's outcome back to
	 * onActivityResult.
	 */
	protected void shareToWeibo() {
		if (shareDialog != null) {
			shareDialog.cancel();
		}
		Intent intent = new Intent(this, OAuthWebViewActivity.class);
		intent.putExtra("url", shareWeiboUrl);
		intent.putExtra("title", shareWeiboTitle);
		intent.putExtra("message", shareWeiboMessage);
		startActivityForResult(intent, 18);
	}

	/**
	 * Sends the user to the home launcher without finishing any screen, so the app stays in its
	 * current state.
	 */
	public void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_static,
				R.anim.slide_out_bottom);
	}

	/** Leaves the app as the home's back does: every screen of this screen's group finishes. */
	public void exitApp() {
		// Finishes only this group's screens; other groups' stacks are left as they are.
		GlobalApplication.getInstance().getActivityStack(groupKey).finishAll();
	}

	/**
	 * The overlay is hidden when the listener is built, not when an error arrives; the returned
	 * listener hides it again on error. loadingView must exist here.
	 */
	public ErrorListener createErrorListener() {
		loadingView.setVisibility(View.INVISIBLE);
		hideLoading();
		return new NetworkErrorListener(this);
	}

	/**
	 * cancel() also dismisses, which runs ProgressDismissListener.
	 */
	public void hideLoading() {
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}

	/**
	 * Stacks the content and the loading overlay in the same frame. The overlay is added last so
	 * it draws on top; it starts hidden and has the page background, so it covers the content
	 * while shown. Views are injected after both are attached.
	 */
	public void setContentView(int resId) {
		View contentView = LayoutInflater.from(this).inflate(resId, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingView = View.inflate(this, R.layout.progressdialog, null);
		loadingView.setBackgroundResource(R.color.page_background);
		loadingView.setVisibility(View.INVISIBLE);
		contentLayout.addView(contentView, params);
		contentLayout.addView(loadingView, params);
		injectViews();
	}

	/**
	 * Creates no loading overlay, so loadingView stays as it was.
	 */
	public void setContentView(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, params);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentLayout.addView(view, params);
	}

	@Override
	public void startActivity(Intent intent) {
		startActivityInGroup(groupKey, intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Used by finishAll, which has already popped the screen, so the stack is not touched again;
	 * (0, 0) turns off the transition.
	 */
	public void finishWithoutAnimation() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
