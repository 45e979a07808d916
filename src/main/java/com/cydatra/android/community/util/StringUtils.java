package com.cydatra.android.community.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * A mobile number, as CommonUtils checks it.
	 */
	public static boolean isPhoneNumber(String phone) {
		return CommonUtils.isPhoneNumber(phone);
	}

	public static boolean isMobilePhone(String phone) {
		return CommonUtils.isPhoneNumber(phone);
	}

	public static boolean isInvalidPhone(String phone) {
		return !CommonUtils.isPhoneNumber(phone);
	}

	/**
	 * A fixed-line number: 7 or 8 digits, optionally after an area code such as 029 or 029-.
	 */
	public static boolean isFixedPhone(String phone) {
		return phone != null && phone.trim().matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/**
	 * 6 to 16 letters or digits (R.string.message_password_format).
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/**
	 * Text that is only blanks, or holds a character that markup or a query would read:
	 * < > ' " or a backslash.
	 */
	public static boolean isInvalidInput(String str) {
		return str == null || str.trim().length() == 0 || str.matches("(?s).*[<>'\"\\\\].*");
	}

	public static void showToast(Context context, int res) {
		CommonUtils.showToast(context, res);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
				: activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Counts a view of the page with the statistics pixel, the page name as its _title.
	 */
	public static void logPageEvent(Context context, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("_title", page);
		CommonUtils.sendStatistics(params);
	}

	public static void setPageTag(Context context, String page) {
		logPageEvent(context, page);
	}

	/**
	 * A form screen opens with its keyboard hidden until a field is touched.
	 */
	public static void onActivityCreated(Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
