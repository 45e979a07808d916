/*
 * Handles login with a phone number and SMS code, with WeChat as another route. Get-code starts a
 * 60-second countdown and requests a code. The login button checks both fields, saves the phone in
 * the session and posts phone and code. WeChat login opens WXEntryActivity, and its result comes
 * back as a local broadcast on wechatLoginAction to LoginBroadcastReceiver, which is registered in
 * onCreate and unregistered in onDestroy. loadUserInfo and navigateAfterLogin are follow-up steps:
 * the first fetches the user profile, and the second routes on the caller's "tag" extra.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.MyEditText;
import com.cydatra.android.community.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_identifying_code_login)
	private MyEditText codeInput;
	
	@ViewInject(R.id.et_phone_login)
	private MyEditText phoneInput;

	@ViewInject(R.id.tv_get_identifying_code_login)
	TextView getCodeButton;

	/**
	 * Starting loginTag from a non-null default means the string switch in navigateAfterLogin
	 * never gets null.
	 */
	private String defaultTag = "";

	private String loginTag;

	/**
	 * 60000 ms in all, ticking every 1000 ms, so a full countdown gives 60 ticks.
	 */
	private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(this, 1000 * 60, 1000);
	private BroadcastReceiver wechatLoginReceiver = new LoginBroadcastReceiver(this);
	LocalBroadcastManager localBroadcastManager;
	public static boolean wechatLoginInProgress = false;
	
	/**
	 * Senders must use this same action string for the receiver to get the broadcast.
	 */
	public static String wechatLoginAction = "login_wechat";

	// 微信登录
	private void openWechatLogin() {
		Intent intent = new Intent(LoginActivity.this, WXEntryActivity.class);
		intent.putExtra("keyFlag", WXEntryActivity.LOGIN_FLAG);
		startActivity(intent);
	}

	/**
	 * The phone is checked before the code, so when both are empty only the phone message shows.
	 * Input is trimmed, so whitespace alone counts as empty.
	 */
	private void validateAndLogin() {
		String phone = phoneInput.getEditableText().toString().trim();
		String smsCode = codeInput.getEditableText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtils.showToast(LoginActivity.this, R.string.phone_number_must_fill);
		} else if (TextUtils.isEmpty(smsCode)) {
			CommonUtils.showToast(LoginActivity.this, R.string.sms_code_must_fill);
		} else {
			doLogin();
		}
	}
	
	String phone;

	/**
	 * The phone is saved to the session before the server replies, so it is stored even if the
	 * login then fails. The field phone gets the same value, while the local variable shadows it
	 * here. Success goes to SmsLoginResponseListener and errors to createErrorListener.
	 */
	private void doLogin() {
		String phone = phoneInput.getEditableText().toString().trim();
		getUserSession().setLoginPhone(phone);
		getUserSession().save(LoginActivity.this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneInput.getEditableText().toString().trim());
		this.phone = phoneInput.getEditableText().toString().trim();
		map.put("smsCode", codeInput.getEditableText().toString().trim());
		sendRequestWithProgress(new JsonRequest("https://if.community.example/user/login", new SmsLoginResponseListener(this), createErrorListener(), map));
	}

	/**
	 * The countdown starts before the code request is sent; resetCodeButton is the way to stop it
	 * early.
	 */
	private void onGetCodeClick() {
		String phone = phoneInput.getEditableText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			CommonUtils.showToast(LoginActivity.this, R.string.please_input_phone_number);
		} else {
			countDownTimer.start();
			requestSmsCode();
		}
	}

	/**
	 * actionType is always "1" here, and the phone is read again from the input.
	 */
	private void requestSmsCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("actionType", "1");
		map.put("phone", phoneInput.getEditableText().toString().trim());
		sendRequestWithProgress(new JsonRequest("https://if.community.example/user/smsCode", new SmsCodeResponseListener(this), new LoginErrorListener(this), map));
	}

	private void initTitle() {
		setBackButton();
		setTitleRes(R.string.nav_login);
	}

	private void registerWechatLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(wechatLoginAction);
		localBroadcastManager.registerReceiver(wechatLoginReceiver, filter);
	}

	final com.android.volley.Response.Listener<JSONObject> createLoginListener() {
		return new WechatLoginResponseListener(this);
	}

	/**
	 * Cancelling first stops any pending tick from writing over the restored label.
	 */
	final void resetCodeButton() {
		countDownTimer.cancel();
		getCodeButton.setText(R.string.get_sms_code);
		getCodeButton.setClickable(true);
	}

	/**
	 * The xUtils annotation binds these ids during ViewUtils.inject; any other id falls through
	 * the switch with no action.
	 */
	@OnClick({R.id.iv_weixin, R.id.bt_login_confirm, R.id.tv_get_identifying_code_login })
	public void clickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_weixin:
				openWechatLogin();
				break;
			case R.id.bt_login_confirm://登录按钮
				validateAndLogin();
				break;
			case R.id.tv_get_identifying_code_login:
				onGetCodeClick();
				break;
		}
	}

	/**
	 * Sends the stored coupon time and the session user code as userToken, with progress shown;
	 * the reply goes to UserInfoResponseListener.
	 */
	protected void loadUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("couponTime", CommonUtils.readCouponTime(LoginActivity.this));
		map.put("userToken", getUserSession().getUserCode());
		sendRequestWithProgress(new JsonRequest("https://if.community.example/user/userInfo", new UserInfoResponseListener(this), createErrorListener(), map));
	}

	/**
	 * infoCenter, manageAddress and orderList open their screen in the "DEFAULT" group and then
	 * close login. coupon opens the coupon web page through CommonUtils.handleUrl. back, an empty
	 * tag and any unknown tag only close login.
	 */
	protected void navigateAfterLogin() {
		switch (loginTag) {
			case "infoCenter":
				startActivityInGroup("DEFAULT", new Intent(LoginActivity.this, InfoActivity.class));
				LoginActivity.this.finish();
				break;
			case "manageAddress":
				startActivityInGroup("DEFAULT", new Intent(LoginActivity.this, ManageAddressActivity.class));
				LoginActivity.this.finish();
				break;
			case "orderList":
				startActivityInGroup("DEFAULT", new Intent(LoginActivity.this, OrderListActivity.class));
				LoginActivity.this.finish();
				break;
			case "coupon":
				CommonUtils.handleUrl("券包", "xqwy://web?url=http://m.community.example/mobile/html/ticket-package.html",
						LoginActivity.this, null);
				LoginActivity.this.finish();
				break;
			case "back":
				LoginActivity.this.finish();
				break;

			default:
				LoginActivity.this.finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("LoginActivity", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		String code = data.getStringExtra("code");
		Log.i("LoginActivity", code + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must be set before registerWechatLoginReceiver uses it, and it stays for the
		// unregister call in onDestroy.
		localBroadcastManager = LocalBroadcastManager.getInstance(LoginActivity.this);

		loginTag = defaultTag;
		// A missing or empty tag keeps the default, which leads to a plain finish after login.
		String tag = getIntent().getStringExtra("tag");
		if (!TextUtils.isEmpty(tag)) {
			loginTag = tag;
		}

		setContentView(R.layout.activity_login);
		initTitle();
		// Injection must come before requestFocus, which uses an injected field.
		ViewUtils.inject(LoginActivity.this);
		phoneInput.requestFocus();
		registerWechatLoginReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in onCreate.
		localBroadcastManager.unregisterReceiver(wechatLoginReceiver);
	}
}
