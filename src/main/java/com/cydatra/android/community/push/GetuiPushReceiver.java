/*
 * Receives Getui push SDK broadcasts and branches on the integer "action" extra. One code hands
 * the client id to a DeviceTokenTask on the TaskDispatcher; another acknowledges a message, parses
 * its JSON payload and raises a notification; a third only logs the app id. Every call first
 * rebuilds the shared notification fields in initNotification, which showNotification relies on.
 * Tapping the notification broadcasts to PullingReceiver, which gets the launcher intent wrapped
 * inside.
 */
package com.cydatra.android.community.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.igexin.sdk.PushManager;
import com.cydatra.android.community.R;
import com.cydatra.android.community.background.DeviceTokenTask;
import com.cydatra.android.community.background.TaskDispatcher;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

import java.util.Random;

import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

	/**
	 * Both fields are set by initNotification, which onReceive calls before any branch, so
	 * showNotification must not run before it.
	 */
	private NotificationManager notificationManager;

	private Notification notification;

	@SuppressWarnings("deprecation")
	private void showNotification(int id, String title, String text,
			String pushType, String action, Context context) {
		// A null or blank title falls back to a fixed app name, while the text is passed on
		// unchanged.
		if (CommonUtils.isBlankString(title)) {
			title = "小区无忧";
		}
		notification.when = System.currentTimeMillis();
		// This launcher intent is not fired here; it rides along as the realIntent extra, and
		// PullingReceiver starts it after a tap.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName("com.cydatra.android.community",
				"com.cydatra.android.community.activity.LauncherActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.putExtra("title", text);
		intent.putExtra("action", action);
		intent.putExtra("pushType", pushType);

		// 点击通知时先交给PullingReceiver处理，再启动realIntent
		Intent realIntent = new Intent(context, PullingReceiver.class);
		realIntent.putExtra("title", text);
		realIntent.putExtra("action", action);
		realIntent.putExtra("pushType", pushType);
		realIntent.putExtra("realIntent", intent);
		// The random id is both the request code and the notification id, and FLAG_UPDATE_CURRENT
		// reuses a matching PendingIntent with the new extras. So two pushes that both draw id 42
		// share one notification slot, and the second replaces the first.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, id,
				realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);
		notificationManager.notify(id, notification);
	}

	public void initNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// Auto-cancel removes the notification when it is tapped, and sound and vibration come
		// from the system defaults.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Integer constants = null;
		try {
			constants = bundle.getInt("action");
		} catch (Exception e) {
		}
		if (constants == null) {
			return;
		}
		Logger.error("constants = " + constants);
		initNotification(context);
		// Codes not matched below fall to default and do nothing, though the notification fields
		// were still initialised.
		switch (constants) {
		case 10002:
			String clientId = bundle.getString("clientid");
			DeviceTokenTask task = new DeviceTokenTask(context);
			task.setToken(clientId);

			TaskDispatcher.getInstance().submit(task);
			break;
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			Logger.error("messageid = " + messageid);

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				Logger.error("GetuiSdkDemo, Got Payload:" + data);
				try {
					JSONObject json = new JSONObject(data);
					// The payload must be a JSON object with a non-empty "data" object; otherwise
					// the method returns and no notification or broadcast follows.
					if (CommonUtils.isJsonObjectEmpty(json)) {
						return;
					}
					JSONObject pushData = json.optJSONObject("data");
					if (CommonUtils.isJsonObjectEmpty(pushData)) {
						return;
					}
					JSONObject aps = json.optJSONObject("aps");
					String content = "";
					// "aps" is optional for the text and title. Without it both stay "".
					if (!CommonUtils.isJsonObjectEmpty(aps)) {
						content = aps.optString("alert");
					}
					String action = pushData.optString("action");
					String pushType = pushData.optString("pushType");
					String title = aps == null ? "" : aps.optString("title");
					Random r = new Random();
					int notificationId = r.nextInt(1000);
					UserSession uSession = UserSession.getInstance(context);
					uSession.save(context);
					showNotification(notificationId, title, content, pushType, action,
							context);
					// Tells local listeners with POINT_INFO true that a message arrived;
					// PullingReceiver sends false after a tap.
					Intent intent_pull = new Intent("BROADCAST");
					intent_pull.putExtra("POINT_INFO", true);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent_pull);
				} catch (Exception e) {
				}
			}

			break;
		case 10006:
			Logger.error("GetTui，appid = " + bundle.getString("appid"));
			break;
		default:
			break;
		}

	}

}
