/*
 * Rebuilds the pay-method rows from scratch. Each code becomes a row with a label and a check
 * icon, tagged with the code so the activity's click handler can tell rows apart. The activity
 * must implement View.OnClickListener, or the cast fails.
 */
package com.cydatra.android.community.widget.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.NStore;

/**
 * One row a pay method (OFFLINE, ALIPAY, WECHAT, ONLINE) in the pay layout, tagged with the method
 * and clicked through to the activity; the first is checked (its pay_iv shown).
 */
public class PayMethodAdapter {

	public static void setupPayMethods(LinearLayout payLayout, String[] methods, Activity activity) {
		// Clearing first makes repeated calls replace the rows instead of appending to them.
		payLayout.removeAllViews();
		for (int i = 0; i < methods.length; i++) {
			LinearLayout row = new LinearLayout(activity);
			row.setPadding(24, 24, 24, 24);
			row.setTag(methods[i]);
			row.setOnClickListener((View.OnClickListener) activity);
			TextView name = new TextView(activity);
			name.setText(label(methods[i]));
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			ImageView check = new ImageView(activity);
			// Every row's check has the same id, so a lookup must search within one row, not the
			// whole screen.
			check.setId(R.id.pay_iv);
			check.setImageResource(R.drawable.icon_check_gou);
			// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned as the check
			// moves.
			check.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
			row.addView(check);
			payLayout.addView(row);
		}
	}

	private static String label(String method) {
		if (NStore.PAY_METHOD_ALIPAY.equals(method)) {
			return NStore.PAY_METHOD_ALIPAY_STR;
		} else if (NStore.PAY_METHOD_WECHAT.equals(method)) {
			return NStore.PAY_METHOD_WECHAT_STR;
		} else if (NStore.PAY_METHOD_ON_LINE.equals(method)) {
			return NStore.PAY_METHOD_ON_LINE_STR;
		}
		// Any unmatched code, including OFFLINE, unknown values and null, shows the offline label.
		return NStore.PAY_METHOD_OFF_LINE_STR;
	}
}
