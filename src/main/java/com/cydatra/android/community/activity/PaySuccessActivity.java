/*
 * Shows the outcome of a paid order. The batch code is read from the intent and sent to the server
 * to fetch that batch's orders, and PaySuccessResponseHandler is built with this activity to
 * handle the reply. A page statistic is recorded on creation. The title bar has a home button and
 * an order button, and the back key opens MainActivity instead of returning to the payment flow.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity {

    /**
     * This and the following views are package-visible and set by ViewUtils.inject; nothing in
     * this class writes to them after that.
     */
    @ViewInject(R.id.layout_order_code)
    LinearLayout layoutOrderCode;

    @ViewInject(R.id.iv_gou)
    ImageView successIcon;

    @ViewInject(R.id.tv_order_time)
    TextView orderTimeText;

    @ViewInject(R.id.tv_order_amount)
    TextView orderAmountText;

    @ViewInject(R.id.tv_pay_type)
    TextView payTypeText;

    @ViewInject(R.id.ll_cash_on_delivery)
    LinearLayout cashOnDeliveryLayout;

    @ViewInject(R.id.tv_cash_on_delivery)
    TextView cashOnDeliveryText;

    /**
     * Sent as the batchCode parameter and stays null if the extra is missing.
     */
    String orderCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Injection runs before loadOrderDetail so the views exist by the time the order response
        // can arrive.
        ViewUtils.inject(this);
        initTitleBar();
        loadOrderDetail();
        Map<String, String> map = new HashMap<String, String>();
        map.put("_title", "paysuccess");
        CommonUtils.sendStatistics(map);
    }

    private void loadOrderDetail() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("EXTRA_KEY_ORDER_CODE");
        Map<String, String> params = new HashMap<String, String>();
        params.put("batchCode", orderCode);
        // The user code stored in the session serves as the token.
        params.put("userToken", getUserSession().getUserCode());
        JsonRequest request = new JsonRequest("http://api.example/order/orderListByBatchCode",
                createOrderListener(), createErrorListener(), params);
        // Errors go to the generic listener from createErrorListener, so the views keep their
        // layout defaults on failure.
        sendRequest(request);
    }

    private Response.Listener<JSONObject> createOrderListener() {
        return new PaySuccessResponseHandler(this);
    }

    private void initTitleBar() {
        setRightButton(R.drawable.button_back_black_selector,
                R.string.title_index, new PaySuccessHomeClickListener(this));
        setLeftIcon(R.string.title_to_order, new PaySuccessOrderClickListener(this));
        setTitleRes(R.string.title_pay_success);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Only the key-down event navigates; the matching key-up goes to the superclass.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Opens MainActivity and finishes this screen, so back never returns to the pay
                // screens behind it.
                startActivity(new Intent(PaySuccessActivity.this,
                        MainActivity.class));
                finish();
                isConsumed = true;
            } else {
                isConsumed = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            isConsumed = super.onKeyDown(keyCode, event);
            break;
        }
        return isConsumed;
    }
}
