/*
 * Reports a connection whenever CommonUtils gives any network type other than 0.
 */
package com.cydatra.android.community.util;

import android.content.Context;

/**
 * Whether the device has a connection, as CommonUtils reads the network type (0: none).
 */
public class NetworkUtils {

	public static boolean isConnected(Context context) {
		return CommonUtils.getNetworkType(context) != 0;
	}
}
