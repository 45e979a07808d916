/*
 * Turns messages posted by LocationTask and LocationListener into LocationCallback calls on the
 * thread that owns the handler: what 0 carries a Location in obj, 1 signals start, and 2 stops the
 * client before reporting stop. Nothing is called when the task has no callback, and unknown codes
 * are ignored.
 */
package com.cydatra.android.community.background;

import android.os.Handler;
import android.os.Message;

import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.util.Logger;

class LocationHandler extends Handler {
	final LocationTask task;

	LocationHandler(LocationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
			if (task.callback != null) {
				switch (msg.what) {
					case 0:
						Location location = (Location) msg.obj;
						task.callback.onLocationReceived(location);
						break;
					case 1:
						task.callback.onLocationStart();
						break;
					case 2:
						task.stopClient();
						task.callback.onLocationStop();
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			Logger.error("location error ---- ");
		}
	}
}
