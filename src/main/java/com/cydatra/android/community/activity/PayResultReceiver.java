/*
 * Turns each WeChat pay broadcast into a WECHAT message on PayActivity's handler, so the result is
 * handled there the same way as an Alipay one.
 */
package com.cydatra.android.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Hears WXPayEntryActivity's WechatPay broadcast and hands WeChat's errCode to PayActivity's
 * handler.
 */
class PayResultReceiver extends BroadcastReceiver {

	final PayActivity activity;
	PayResultReceiver(PayActivity activity){this.activity=activity;}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = new Message();
		msg.what = PayResultHandler.WECHAT;
		// A broadcast without errCode gives -1, which the handler treats as unpaid.
		msg.arg1 = intent.getIntExtra("errCode", -1);
		activity.handler.sendMessage(msg);
	}
}
