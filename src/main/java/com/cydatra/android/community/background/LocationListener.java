/*
 * Receives a fix from the Baidu location client, builds the app's Location model from it, saves it
 * and posts it to the task's handler as message 0, then releases the client so only one fix is
 * delivered. When the client reports no location, the user sees a failure toast and the task is
 * released and notified with message 1.
 */
package com.cydatra.android.community.background;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;

public class LocationListener implements BDLocationListener {

	final LocationTask task;

	public LocationListener(LocationTask task) {
		this.task = task;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			// The progress dialog is closed first so it goes away on both the failure and the
			// success path.
			task.dismissProgress();
			if (location == null) {
				CommonUtils.showToast(task.activity, R.string.route_plan_search_location_fail);
				task.release();
				task.notifySuccess();
			} else {
				if (location != null) {

					Logger.error("***************");
					String currentLocation = task.activity.getString(R.string.tv_text_city_str);
					String name = location.getAddrStr();
					String locationcity = location.getCity();
					try {
						if (!CommonUtils.isBlankString(locationcity) && locationcity.endsWith(currentLocation)) {
							locationcity = locationcity.substring(0, locationcity.lastIndexOf(currentLocation));
						}
					} catch (Exception e) {
						locationcity = task.activity.getString(R.string.tv_text_city_default);
					}
					Location loc = new Location();
					loc.setAddress(name);
					// Latitude and longitude are stored as strings made by appending an empty
					// string to the doubles.
					loc.setLatitude(location.getLatitude() + "");
					loc.setLongitude(location.getLongitude() + "");
					loc.setLocationCity(location.getCity());
					loc.save(GlobalApplication.getInstance().getApplicationContext());
					Logger.error("LocationTask longitude = " + location.getLongitude() + ",latitude = " + location.getLatitude());
					if (task.handler != null) {
						Message message = task.handler.obtainMessage();
						message.what = 0;
						message.obj = loc;
						task.handler.sendMessage(message);
					}
					// Detaching the listener here means the 10 s scan interval never brings a
					// second fix to this listener.
					task.release();
				}
			}
		} catch (Exception e) {
		}
	}
}
