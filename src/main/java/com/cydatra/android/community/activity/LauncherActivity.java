/*
 * Splash screen. It shows a cached launcher image from app storage, or a bundled drawable when
 * that image can't be read, starts the device-registration and cover-download background tasks,
 * registers the app with WeChat, then goes on to MainActivity. The push extras title, action and
 * pushType are read from the launching intent and forwarded as they are. If home has been launched
 * before it moves on at once; otherwise the skip runnable is posted with a two-second delay. The
 * activity finishes itself in onStop, and onDestroy removes the pending runnable.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.background.CoverDownloadTask;
import com.cydatra.android.community.background.DeviceRegisterTask;
import com.cydatra.android.community.background.TaskDispatcher;
import com.cydatra.android.community.util.CommonUtils;

import java.io.File;

public class LauncherActivity extends BaseActivity {

	@ViewInject(R.id.launcher_iv)
	private ImageView launcherImage;

	/**
	 * The Handler is built during activity construction on the main thread, so posted runnables
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable skipRunnable = new LauncherRunnable(this);

	private String title;
	private String action;
	private String pushType;

	/**
	 * The extras may be null when the app was not opened from a push; they are passed on unchanged
	 * in the "HOME" group.
	 */
	final void startMainActivity() {
		Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("action", action);
		intent.putExtra("pushType", pushType);
		startActivityInGroup("HOME", intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		ViewUtils.inject(LauncherActivity.this);

		CommonUtils.initSdk();

		// Any failure to read launcher.png, such as a missing or unreadable file, ends in the
		// bundled drawable instead.
		try {
			File file = new File(getFilesDir(), "launcher.png");
			if (file == null) {
				throw new Exception("");
			}
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.fromFile(file));
			launcherImage.setImageBitmap(bitmap);
		} catch (Exception e) {
			launcherImage.setImageDrawable(getResources().getDrawable(R.drawable.launcher));
		}

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		action = intent.getStringExtra("action");
		pushType = intent.getStringExtra("pushType");

		// All three steps share one try block, so an exception in an earlier step skips the later
		// ones, and launching goes on either way.
		try {
			DeviceRegisterTask deviceRegisterTask = new DeviceRegisterTask(LauncherActivity.this);
			TaskDispatcher.getInstance().submit(deviceRegisterTask);

			CoverDownloadTask coverDownloadTask = new CoverDownloadTask();
			TaskDispatcher.getInstance().submit(coverDownloadTask);

			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
			;
		}

		if (CommonUtils.hasLaunchedHome(LauncherActivity.this)) {
			startMainActivity();
		} else {
			// Removing the runnable in onDestroy keeps it from running after the activity has
			// gone.
			handler.postDelayed(skipRunnable, 2000);
		}
	}

	@Override
	protected void onStop() {
		// Finishing once another screen covers this one keeps the splash out of the back stack.
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(skipRunnable);
		super.onDestroy();
	}
}
