/*
 * Lets LocationTask callers hear when locating starts, yields a Location, or stops.
 */
package com.cydatra.android.community.background;

import com.cydatra.android.community.model.Location;

public interface LocationCallback {
	public void onLocationStart();
	
	public void onLocationReceived(Location location);
	
	public void onLocationStop();
}
