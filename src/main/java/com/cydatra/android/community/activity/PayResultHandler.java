/*
 * Receives one message per payment attempt, posted with what set to ALIPAY or WECHAT. It reads the
 * outcome from obj or arg1 accordingly, then acts on PayActivity's clearCart, toOrderPage and
 * orderCode fields.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.DbException;
import com.cydatra.android.community.R;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.model.ShopCartProduct;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Ends PayActivity with the pay result: Alipay's result status ("9000" is paid) or WeChat's errCode
 * (0 is paid). A paid order empties the cart when asked to and opens the success page when asked to;
 * an unpaid one only says so. Either way the pay screen closes back to the order's H5 page.
 */
class PayResultHandler extends Handler {

	static final int ALIPAY = 1;
	static final int WECHAT = 2;

	final PayActivity activity;
	PayResultHandler(PayActivity activity){this.activity=activity;}

	@Override
	public void handleMessage(Message msg) {
		// Any what other than ALIPAY is read as WeChat. For Alipay, obj must be the status string
		// itself, so a null or non-string obj counts as unpaid, as does the -1 errCode the
		// receiver sends when the broadcast has none.
		boolean paid = msg.what == ALIPAY ? "9000".equals(msg.obj) : msg.arg1 == 0;
		if (paid) {
			if (activity.clearCart) {
				try {
					// A failed delete is only logged; the cart count is still set to 0 and saved
					// below.
					DbHelper.getInstance(activity).deleteAll(ShopCartProduct.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				activity.getUserSession().setShopCartCount(0);
				activity.getUserSession().save(activity);
			}
			if (activity.toOrderPage) {
				Intent intent = new Intent(activity, PaySuccessActivity.class);
				intent.putExtra("EXTRA_KEY_ORDER_CODE", activity.orderCode);
				activity.startActivity(intent);
			}
		} else {
			CommonUtils.showToast(activity, R.string.pay_unpaid);
		}
		activity.finish();
	}
}
