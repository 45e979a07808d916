/*
 * Handles a tap on a push notification. It broadcasts POINT_INFO false locally, stamps and saves
 * the session's message time, and clears notifications. It then opens MessageDetailActivity if the
 * app is in the foreground, or broadcasts MainActivity.homePushAction otherwise, and finally
 * starts the wrapped launcher intent. The last three steps each sit in their own try block, so a
 * failure in one does not skip the others.
 */
package com.cydatra.android.community.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.MessageDetailActivity;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

public class PullingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.error("通知被点击：");
		Intent intent_pull = new Intent("BROADCAST");
		intent_pull.putExtra("POINT_INFO", false);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent_pull);
		UserSession uSession = UserSession.getInstance(context);
		// The formatted current time goes through setMessageTime and is written to disk straight
		// away.
		uSession.setMessageTime(CommonUtils
				.formatTime(System.currentTimeMillis()));
		uSession.save(context);
		try {
			CommonUtils.clearNotifications(context);
		} catch (Exception e1) {
		}
		try {
			String message = intent.getStringExtra("title");
			String action = intent.getStringExtra("action");
			String pushType = intent.getStringExtra("pushType");
			Logger.error("通知被点击：message = " + message + ",action=" + action);

			Intent realIntent;
			if (CommonUtils.isAppOnForeground(context)) {
				realIntent = new Intent(context, MessageDetailActivity.class);
				realIntent.putExtra("title", message);
				realIntent.putExtra("action", action);
				realIntent.putExtra("pushType", pushType);
				realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(realIntent);
			} else {
				// The background branch passes no pushType, unlike the foreground one.
				realIntent = new Intent(MainActivity.homePushAction);
				realIntent.putExtra("title", message);
				realIntent.putExtra("action", action);
				context.sendBroadcast(realIntent);
			}
		} catch (Exception e) {
		}
		try {
			// Runs after either branch, so in the foreground the detail screen starts before this
			// launcher intent built by GetuiPushReceiver.
			Intent realIntent = intent.getParcelableExtra("realIntent");
			context.startActivity(realIntent);
		} catch (Exception e) {
		}
	}
}
