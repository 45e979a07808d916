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

		if (myDialog == null || !myDialog.isShowing()) {
			myDialog = new Dialog(context, R.style.myDialog);
			Window window = myDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			int[] size = getScreenSize(context);
			params.x = 0;
			params.y = size[1];
			window.setAttributes(params);
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.setContentView(v, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			myDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			myDialog.show();
			LinearLayout local = (LinearLayout) v
					.findViewById(R.id.weixin_layout);

			LinearLayout localWX = (LinearLayout) v
					.findViewById(R.id.friendCircle_layout);

			LinearLayout localSina = (LinearLayout) v
					.findViewById(R.id.xinlang_layout);
			if (hideWeixin) {
				local.setVisibility(8);
			}

			if (hideXinlang) {
				localSina.setVisibility(8);
			}
			if (hideFriendCircle) {
				localWX.setVisibility(8);
			}

			local.setOnClickListener((View.OnClickListener) activity);// 点微信调用
			localWX.setOnClickListener((View.OnClickListener) activity);// 点微信调用
			localSina.setOnClickListener((View.OnClickListener) activity);// 点新浪微博调用

			Button localButton = (Button) v.findViewById(R.id.cancel_btn);
			localButton.setOnClickListener(new ShareDialogCancelListener(this, myDialog));
		}
		return myDialog;

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
