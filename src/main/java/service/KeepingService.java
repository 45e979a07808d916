/*
 * Returns null from onBind, so it can be started but not bound.
 */
package service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity so that the process keeps running in the background.
 */
public class KeepingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
