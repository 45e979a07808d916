/*
 * Builds a full-width share sheet around a view supplied by the caller and hides whichever of the
 * three share targets the constructor flags name. Clicks on the targets go to the activity set
 * through setActivity, and the cancel button cancels the dialog. showShareDialog builds a new
 * Dialog only when the one passed in is null or not showing. It returns whichever dialog is
 * current so the caller can pass it back on the next call.
 */
package com.cydatra.android.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydatra.android.community.R;

public class ShareDialog {

	private boolean hideWeixin;
	private boolean hideXinlang;
	private boolean hideFriendCircle;
	private Activity activity;

	public ShareDialog() {
	}

	public ShareDialog(boolean hideWeixin, boolean hideXinlang,
			boolean hideLayout, boolean hideFriendCircle) {
		super();
		this.hideWeixin = hideWeixin;
		this.hideXinlang = hideXinlang;
		this.hideFriendCircle = hideFriendCircle;
	}

	/**
	 * Returns {width, height, 0} in pixels for the default display; the third slot stays 0.
	 */
	public static int[] getScreenSize(Context context){
		int[] size = new int[3];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		size[0] = screenWidth;
		size[1] = screenHeight;
		return size;
	}

	public Dialog showShareDialog(Context context, View v, Dialog myDialog) {

		// A dialog that is already showing is returned unchanged, so repeated taps do not stack
		// sheets.
		if (myDialog == null || !myDialog.isShowing()) {
			myDialog = new Dialog(context, R.style.myDialog);
			Window window = myDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			int[] size = getScreenSize(context);
			params.x = 0;
			// y is set to the full screen height in pixels, for example 1920 on a 1080x1920
			// display.
			params.y = size[1];
			window.setAttributes(params);
			// Touching outside the sheet does not close it.
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.setContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// The target views are looked up in v, so v must contain weixin_layout,
			// friendCircle_layout, xinlang_layout and cancel_btn. Otherwise findViewById returns
			// null and the calls below throw.
			myDialog.show();
			LinearLayout weixinLayout = (LinearLayout) v
					.findViewById(R.id.weixin_layout);

			LinearLayout friendCircleLayout = (LinearLayout) v
					.findViewById(R.id.friendCircle_layout);

			LinearLayout xinlangLayout = (LinearLayout) v
					.findViewById(R.id.xinlang_layout);
			if (hideWeixin) {
				weixinLayout.setVisibility(View.GONE);
			}

			if (hideXinlang) {
				xinlangLayout.setVisibility(View.GONE);
			}
			if (hideFriendCircle) {
				friendCircleLayout.setVisibility(View.GONE);
			}

			// Relies on setActivity having been called first. A null activity leaves the targets
			// without a listener, and an activity that does not implement View.OnClickListener
			// throws ClassCastException.
			weixinLayout.setOnClickListener((View.OnClickListener) activity);// 点微信调用
			friendCircleLayout.setOnClickListener((View.OnClickListener) activity);// 点微信调用
			xinlangLayout.setOnClickListener((View.OnClickListener) activity);// 点新浪微博调用

			Button cancelButton = (Button) v.findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(new ShareDialogCancelListener(this, myDialog));
		}
		return myDialog;

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
