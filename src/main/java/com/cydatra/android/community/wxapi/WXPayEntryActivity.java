/*
 * Turns the launching intent's pay JSON into a PayReq and sends it. Every intent then goes to
 * handleIntent, so WeChat's reply reaches onResp. onResp broadcasts the errCode and finishes, once
 * per response.
 */
package com.cydatra.android.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay's entry screen. It sends the order's pay request (WECHAT_PAY_CODE_INFO, the server's
 * pay parameters) to WeChat; WeChat's answer comes back through handleIntent, and its errCode goes to
 * PayActivity as the WechatPay broadcast. A request that can't be sent closes the screen unpaid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		String payInfo = getIntent().getStringExtra("WECHAT_PAY_CODE_INFO");
		// Without the extra, no request is sent, and the intent is only checked as a WeChat
		// callback.
		if (payInfo != null) {
			try {
				JSONObject json = new JSONObject(payInfo);
				PayReq req = new PayReq();
				// optString returns an empty string for a missing key, so only malformed JSON
				// throws.
				req.appId = json.optString("appid");
				req.partnerId = json.optString("partnerid");
				req.prepayId = json.optString("prepayid");
				req.nonceStr = json.optString("noncestr");
				req.timeStamp = json.optString("timestamp");
				req.packageValue = json.optString("package");
				req.sign = json.optString("sign");
				// When sendReq reports failure, the screen closes at once with no broadcast.
				if (!api.sendReq(req)) {
					finish();
					return;
				}
			} catch (JSONException e) {
				finish();
				return;
			}
		}
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent("com.cydatra.android.community.pay.WechatPay");
		intent.putExtra("errCode", resp.errCode);
		// A global broadcast, unlike WXEntryActivity's local one. The receiver must register for
		// this exact action.
		sendBroadcast(intent);
		finish();
	}
}
