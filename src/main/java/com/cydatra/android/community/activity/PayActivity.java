/*
 * Starts a payment chosen by intent extras, using a background thread for ALIPAY or
 * WXPayEntryActivity for WECHAT, then registers a receiver for the pay broadcast action. It sets
 * no layout of its own and only hides the navigation bar. PayResultReceiver and PayResultHandler
 * are each built with this activity, and the order code and the two flags read from the extras are
 * kept in package-visible fields. Returning from the WECHAT screen with request code 3 closes the
 * activity.
 */
package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.wxapi.WXPayEntryActivity;

@SuppressLint("HandlerLeak")
public class PayActivity extends BaseActivity {

    /**
     * Created along with the activity, registered at the end of readIntentExtras and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver payReceiver = new PayResultReceiver(this);

    Handler handler = new PayResultHandler(this);

    String orderCode;

    private String payInfo;

    boolean clearCart;

    boolean toOrderPage;

    private String payMethod;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // 3 is the request code payWithWechat uses, so coming back from WXPayEntryActivity closes
        // this screen; other codes are ignored.
        switch (requestCode) {
        case 3:
            finish();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
    
    /**
     * 使用支付宝进行支付
     */
    private void payWithAlipay(String payInfo) {
        AlipayRunnable payRunnable = new AlipayRunnable(this, payInfo);
        // The pay call runs on its own thread, off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 使用微信进行支付
     */
    private void payWithWechat(String payInfo) {
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("WECHAT_PAY_CODE_INFO", payInfo);
        // The result comes back to onActivityResult under request code 3.
        startActivityForResult(intent, 3);
    }
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        payMethod = intent.getStringExtra("PAY_METHOD");
        orderCode = intent.getStringExtra("WECHAT_PAY_CODE");
        payInfo = intent.getStringExtra("WECHAT_PAY_CODE_INFO");
        // Both flags default to true when the caller leaves them out.
        clearCart = intent.getBooleanExtra("EXTRA_KEY_CLEAR_CART", true);
        toOrderPage = intent.getBooleanExtra("EXTRA_KEY_TO_ORDERPAGE", true);
        // A method other than ALIPAY or WECHAT starts no payment, but the receiver is still
        // registered below.
        if (payMethod.equals("ALIPAY")) {
            payWithAlipay(payInfo);
        } else if (payMethod.equals("WECHAT")) {
            payWithWechat(payInfo);
        }
        registerPayReceiver();
    }
    
    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cydatra.android.community.pay.WechatPay");
        registerReceiver(payReceiver, filter);
    }
    
}
