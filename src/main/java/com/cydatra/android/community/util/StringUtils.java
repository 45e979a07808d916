/*
 * Small helpers for text and phone checks, delivery time slot splitting, price, distance and fee
 * formatting, star rows, keyboard control and page statistics. Many methods only forward to
 * CommonUtils. Several sets do exactly the same thing: isPhoneNumber and isMobilePhone;
 * logPageEvent, setPageTag and trackPageView.
 */
package com.cydatra.android.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatra.android.community.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		// Blanks count as content here; isBlank is the check that treats "  " as empty.
		return TextUtils.isEmpty(str);
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * A mobile number, as CommonUtils checks it.
	 */
	public static boolean isPhoneNumber(String phone) {
		// isMobilePhone gives the same answer and isInvalidPhone the opposite, since all three
		// call the one CommonUtils check.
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
		// The input is trimmed first. "029-88886666" and "88886666" pass, "12345" fails with too
		// few digits, and null gives false.
		return phone != null && phone.trim().matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/**
	 * 6 to 16 letters or digits (R.string.message_password_format).
	 */
	public static boolean isValidPassword(String password) {
		// matches needs the whole text to fit, so "abc12" (five characters) and "abc_123"
		// (underscore) both fail.
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	public static boolean isNumeric(String str) {
		// Needs one or more ASCII digits, so "", "-1" and "1.5" all give false.
		return str != null && str.matches("\\d+");
	}

	/**
	 * Text that is only blanks, or holds a character that markup or a query would read:
	 * < > ' " or a backslash.
	 */
	public static boolean isInvalidInput(String str) {
		// (?s) lets the dot cross line breaks, so a quote on a later line still counts. Null also
		// gives true.
		return str == null || str.trim().length() == 0 || str.matches("(?s).*[<>'\"\\\\].*");
	}

	public static void showToast(Context context, int res) {
		CommonUtils.showToast(context, res);
	}

	public static void showToast(Context context, String text) {
		CommonUtils.showToastText(context, text);
	}

	/**
	 * True for null or text of blanks only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * For each date the times still open on it: on today's date those starting after now
	 * ("09:00-11:00" starts at 09:00), on the others all.
	 */
	public static Map<String, String[]> splitDates(String[] times, String[] dates) {
		Map<String, String[]> byDate = new HashMap<String, String[]>();
		String today = DateUtils.format(new Date(), "yyyy-MM-dd");
		String now = DateUtils.format(new Date(), "HH:mm");
		for (String date : dates) {
			List<String> open = new ArrayList<String>();
			for (String time : times) {
				// Slots are compared as text, which works because "HH:mm" is zero-padded. With now
				// at "10:30", "09:00-11:00" is dropped and "14:00-16:00" is kept. A slot starting
				// exactly now stays, since "10:30-12:00" is longer than "10:30" and compares
				// greater. Only a date beginning with today's "yyyy-MM-dd" text is filtered.
				if (!date.startsWith(today) || time.compareTo(now) > 0) {
					open.add(time);
				}
			}
			// A date with no open slot still maps to an empty array. The HashMap keeps no date
			// order, and a repeated date just overwrites the same result.
			byDate.put(date, open.toArray(new String[0]));
		}
		return byDate;
	}

	/**
	 * The same times as splitDates, each with its period of day before it: "上午 09:00-11:00"
	 * before noon, "下午" before 18:00, "晚上" after.
	 */
	public static Map<String, String[]> splitDatesByPeriod(String[] times, String[] dates) {
		Map<String, String[]> byDate = splitDates(times, dates);
		for (Map.Entry<String, String[]> entry : byDate.entrySet()) {
			String[] open = entry.getValue();
			String[] periods = new String[open.length];
			for (int i = 0; i < open.length; i++) {
				String start = open[i];
				// The whole slot text is compared. "11:30-12:30" is morning; "12:00-14:00" sorts
				// after "12:00", so it is afternoon; "18:00-20:00" is evening.
				periods[i] = (start.compareTo("12:00") < 0 ? "上午 " : start.compareTo("18:00") < 0 ? "下午 "
						: "晚上 ") + start;
			}
			// setValue replaces the slots in place, which a HashMap entry allows during iteration.
			entry.setValue(periods);
		}
		return byDate;
	}

	/** A price to two decimals, 12.345 as 12.35. */
	public static double roundPrice(double price) {
		// 3.14159 becomes 314.159, rounds to 314 and returns 3.14. Because the result is a double,
		// 3.10 comes back as 3.1.
		return Math.round(price * 100) / 100.0;
	}

	public static void hideKeyboard(Activity activity) {
		// Forwards to hideSoftInput below.
		hideSoftInput(activity);
	}

	public static String getAppVersion(Context context) {
		return CommonUtils.getVersionName(context);
	}

	public static void trackPageView(Context context, String page) {
		logPageEvent(context, page);
	}

	public static boolean isFastClick() {
		return CommonUtils.isFastClick();
	}

	public static int getScreenWidth(Activity activity) {
		return CommonUtils.getScreenWidth(activity);
	}

	public static int getVersionCode(Context context) {
		return CommonUtils.getVersionCode(context);
	}

	/**
	 * Opens a channel's or message's action as the app opens its links (CommonUtils.handleUrl).
	 */
	public static void openAction(String title, String action, Activity activity) {
		// The last argument to handleUrl is passed as null.
		CommonUtils.handleUrl(title, action, activity, null);
	}

	public static Dialog showShareDialog(Activity activity, boolean hideWeixin, boolean hideXinlang,
			boolean hideLayout, boolean hideFriendCircle) {
		return CommonUtils.showShareDialog(activity, hideWeixin, hideXinlang, hideLayout, hideFriendCircle);
	}

	/**
	 * A store's name as shared: blank reads as "".
	 */
	public static String toDisplayName(String name) {
		// Surrounding blanks are trimmed, so " Shop " reads "Shop".
		return isBlank(name) ? "" : name.trim();
	}

	/**
	 * Kilometres with one decimal, "1.5km"; under one kilometre in metres, "800m".
	 */
	public static String formatDistance(double km) {
		if (km < 1) {
			// Only km below 1 takes this branch, so 0.8 gives "800m" but 0.9996 rounds up to
			// "1000m".
			return Math.round(km * 1000) + "m";
		}
		// Locale.US keeps the decimal separator a dot; 1.54 gives "1.5km".
		return String.format(Locale.US, "%.1fkm", km);
	}

	/**
	 * The delivery fee and the on-site fee as a store shows them; 0 reads as free.
	 */
	public static String formatFees(int sendFees, int onSiteFees) {
		// Any fee at or below 0 reads as free, so (5, 0) gives "配送费 5元  上门费 免费".
		return "配送费 " + (sendFees > 0 ? sendFees + "元" : "免费") + "  上门费 "
				+ (onSiteFees > 0 ? onSiteFees + "元" : "免费");
	}

	/**
	 * An image name as a path under a /res folder: "/" + name; blank reads as "".
	 */
	public static String toResourcePath(String name) {
		if (isBlank(name)) {
			return "";
		}
		// "a.png" becomes "/a.png" and "/a.png" stays as it is. The name is not trimmed, so
		// leading blanks remain.
		return name.startsWith("/") ? name : "/" + name;
	}

	/**
	 * Fills the layout with five stars, the first ones yellow up to the rating.
	 */
	public static void showStars(int stars, LinearLayout layout) {
		layout.removeAllViews();
		// Always adds five stars. A rating of 3 gives three yellow and two grey; 0 or less gives
		// all grey; 5 or more gives all yellow.
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(layout.getContext());
			star.setImageResource(i < stars ? R.drawable.icon_review_yellow_star
					: R.drawable.icon_review_grey_star);
			layout.addView(star);
		}
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view, the decor view's token is used instead, so a window token is
		// always passed.
		manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
				: activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Counts a view of the page with the statistics pixel, the page name as its _title.
	 */
	public static void logPageEvent(Context context, String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("_title", page);
		// The page name is sent as the only statistics parameter.
		CommonUtils.sendStatistics(params);
	}

	public static void setPageTag(Context context, String page) {
		logPageEvent(context, page);
	}

	/**
	 * A form screen opens with its keyboard hidden until a field is touched.
	 */
	public static void onActivityCreated(Activity activity) {
		// SOFT_INPUT_STATE_HIDDEN asks the window to keep the keyboard closed when the screen
		// first gains focus.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
