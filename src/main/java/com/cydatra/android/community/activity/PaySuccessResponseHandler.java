/*
 * Fills in the payment-success screen from the order-result response. It logs the raw JSON and
 * hides loading. When the code is anything but ERROR and the data object is not empty, it writes
 * the order time, amount and payment method, adds one text row per order code and reveals the
 * success icon. For cash on delivery it also shows the offline amount, marked as unpaid.
 */
package com.cydatra.android.community.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class PaySuccessResponseHandler implements Listener {
	
	final PaySuccessActivity activity;
	PaySuccessResponseHandler(PaySuccessActivity activity){this.activity=activity;}
	
	public void handleResponse(JSONObject jsonObject){
		Log.i("PaySuccessActivity", jsonObject.toString());
		activity.hideLoading();
		String code = jsonObject.optString("code");
		if ("ERROR".equals(code)) {
			CommonUtils.showToastText(activity, jsonObject.optString("message"));
		} else {
			JSONObject jsonData = jsonObject.optJSONObject("data");
			if (!CommonUtils.isJsonObjectEmpty(jsonData)) {
				String orderTime = jsonData.optString("orderTime");
				String payPrice = jsonData.optString("payPrice");
				String payMethod = jsonData.optString("payMethod");
				// Compares paymentValue with the literal cash-on-delivery label sent by the
				// server; only a match makes the offline-price row visible.
				if("货到付款".equals(jsonData.optString("paymentValue"))){
					String offLinePayPrice = jsonData.optString("offLinePayPrice");
					activity.cashOnDeliveryLayout.setVisibility(View.VISIBLE);
					activity.cashOnDeliveryText.setText("¥"+offLinePayPrice + "(未支付)");
				}
				// All order-code TextViews share this one LayoutParams: wrap-content width, a
				// height of 36dp converted to pixels for the device density, and weight 1.
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						CommonUtils.dipToPx(activity, 36f), 1);
				params.gravity = Gravity.CENTER_VERTICAL;
				JSONArray orderCodeJsonArray = jsonData
						.optJSONArray("orderCodes");
				// Each entry becomes its own TextView, so two order codes add two rows to
				// layoutOrderCode.
				for (int i = 0; i < orderCodeJsonArray.length(); i++) {
					String orderCode = orderCodeJsonArray.optString(i);
					TextView orderText = new TextView(activity);
					orderText.setTextColor(activity.getResources()
							.getColor(R.color.darkgray6));
					orderText.setText(orderCode);
					orderText.setLayoutParams(params);
					activity.layoutOrderCode.addView(orderText);
				}
				activity.orderTimeText.setText(orderTime);
				activity.orderAmountText.setText("¥" + payPrice);
				activity.payTypeText.setText(payMethod);
				activity.successIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override public void onResponse(Object response) { handleResponse((JSONObject) response); }
}
