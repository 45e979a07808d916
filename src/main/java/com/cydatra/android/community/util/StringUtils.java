package com.cydatra.android.community.util;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
