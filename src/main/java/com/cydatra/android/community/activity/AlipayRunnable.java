/*
 * Runs an Alipay payment on a worker thread and posts the returned status string to PayActivity's
 * handler as an ALIPAY message, so the result is handled on the handler's thread.
 */
package com.cydatra.android.community.activity;

import android.os.Message;

import alipay.AlipayService;

/**
 * Pays through Alipay off the main thread (the call blocks until the payment ends) and hands the
 * result status to PayActivity's handler.
 */
class AlipayRunnable implements Runnable {

	final PayActivity activity;
	final String payInfo;
	AlipayRunnable(PayActivity activity, String payInfo){this.activity=activity;this.payInfo=payInfo;}

	@Override
	public void run() {
		String resultStatus = AlipayService.pay(activity, payInfo);
		Message msg = new Message();
		msg.what = PayResultHandler.ALIPAY;
		msg.obj = resultStatus;
		activity.handler.sendMessage(msg);
	}
}
