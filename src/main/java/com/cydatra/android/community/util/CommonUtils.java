/*
 * Static helpers used across the app, covering network classification, screen and unit conversion,
 * time formatting and parsing, emptiness checks, foreground checks, device and version
 * identifiers, and routing of in-app links to web or native screens. getNetworkType stores its
 * answer in the shared networkType field, and getNetworkTypeName maps that code to a label.
 * buildUrlWithParams and sendStatistics both take that label, the session values, the version name
 * and getDeviceUuid and append them to a URL as an encoded query string. Coupon times are kept per
 * user in the local database, in a User record keyed by the session's user code. Crash reports go
 * out through sendCrashLog, and its success listener clears the stored log.
 */
package com.cydatra.android.community.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.cydatra.android.community.R;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.MessageDetailActivity;
import com.cydatra.android.community.activity.SubCategoryActivity;
import com.cydatra.android.community.activity.WebActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.model.User;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.net.TextRequest;
import com.cydatra.android.community.net.VolleyManager;
import com.cydatra.android.community.session.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用操作公共类
 * 包括getScreenSize（获取屏幕大小）、parseTime
 */
@SuppressLint("SimpleDateFormat")
public class CommonUtils {

	/**
	 * Time in milliseconds of the last click that isFastClick accepted. It starts at 0, so the
	 * first call always sees a large gap and is never treated as fast.
	 */
	private static long lastClickTime;

	/**
	 * 当前网络类型：0无网络，1wap，2 2G，3 3G，4 WIFI
	 */
	public static int networkType = 0;
	
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	/**
	 * 判断sdcard是否已挂载
	 * @return
	 */
	public static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A rejected click does not move lastClickTime, so the 500 ms window is measured from the last
	 * accepted click. Example: accepted at 1000, a tap at 1300 gives 300 and returns true, and a
	 * tap at 1600 gives 600, returns false and becomes the new mark. A gap of 0 or less (same
	 * millisecond, or the clock moved back) counts as not fast.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	public static String formatTime(long milliSeconds) {
		// A new formatter is built on every call because SimpleDateFormat keeps mutable state. The
		// default time zone applies, so 0 ms gives 1970-01-01 00:00:00 only on a UTC device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(milliSeconds)) + "";
	}
	
	public static String formatTimeWithPattern(long milliSeconds, String pattern){
		// The pattern is used as given, and a malformed pattern makes the constructor throw
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(milliSeconds)) + "";
	}
	
	public static String readCordovaJs(Activity contetx){
		InputStream is = null;
		String res = "";
		try {
			is = GlobalApplication.getInstance().getApplicationContext().getClass().getResourceAsStream("/assets/www/cordova.js");
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			int length = 0;
			
			// Copies in 1 KB chunks until read returns -1 at end of stream, or 0.
			while((length = is.read(buffer)) > 0) {
				sb.write(buffer, 0,length);
			} 
			// Bytes are decoded with the platform default charset. On an IOException the method
			// returns res still holding "", because res is assigned only after the whole stream
			// has been read.
			res = new String(sb.toString());
		} catch (MalformedURLException e) {
			return "";
		} catch (IOException e) {
			
		}finally{
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					
				}
			}
		}
		return res;
	}
	
	public static void configWebSettings(CordovaWebView cvd,Activity context){
		final String appPath = context.getFilesDir().getAbsolutePath();
		final String appCachePath = appPath + "/webcache";
		// The private "database" app directory is used both as the web database path and as the
		// geolocation database path further down, so both kinds of web data share one folder.
		String databasePath = context.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();	
		WebSettings settings = cvd.getSettings();
		
		// 自动加载图片
		settings.setLoadsImagesAutomatically(true);
		// 设置支持javascript
		settings.setJavaScriptEnabled(true);
		// 支持文件访问
		settings.setAllowFileAccess(true);
		// 缓存模式：不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 启用DOM存储
		settings.setDomStorageEnabled(true);
		// 启动数据库
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(databasePath);
		// 启动地理定位
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(databasePath);	
	}

	
	public static String getNetworkTypeName(){
		// 网络
		int networkType = CommonUtils.getNetworkType(GlobalApplication.getInstance());
		String networkTypeName = null;
		// Codes 0 to 4 map to fixed labels, and any other code leaves the result null.
		switch (networkType) {
		case 0:
			networkTypeName = "null";
			break;
		case 1:
			networkTypeName = "wap";
			break;
		case 2:
			networkTypeName = "2G";
			break;
		case 3:
			networkTypeName = "3G";
			break;
		case 4:
			networkTypeName = "WIFI";
			break;
		}
		return networkTypeName;
	}
	
	/**
	 * 获取网络类型：0无网络，1wap，2 2G，3 3G，4 WIFI
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context) {

		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network or one that is not connected counts as no network (0).
		NetworkInfo info = conn.getActiveNetworkInfo();

		if (info == null || !info.isConnected()) {
			networkType = 0;
			return networkType;
		}

		// WIFI gives 4. For MOBILE, a non-empty default proxy host gives 1, and otherwise the
		// radio type decides between 3 and 2. Any other type name leaves the field at its previous
		// value, and that value is returned.
		String typeName = info.getTypeName();
		if (typeName.equalsIgnoreCase("WIFI")) {
			networkType = 4;

		} else if (typeName.equalsIgnoreCase("MOBILE")) {
			// 有代理主机时视为wap接入
			String proxyHost = android.net.Proxy.getDefaultHost();
			if (TextUtils.isEmpty(proxyHost)) {

				networkType = isFastNetwork(context) ? 3 : 2;
			} else {
				networkType = 1;
			}

		}

		return networkType;
	}

	/**
	 * 判断移动网络是否为3G及以上的快速网络
	 */
	private static boolean isFastNetwork(Context context) {
		TelephonyManager tm = (TelephonyManager)context.   
		        getSystemService(Context.TELEPHONY_SERVICE);
		// EVDO, HSPA-family, UMTS, eHRPD and LTE radios count as fast, so LTE is also reported as
		// code 3. 1xRTT, CDMA, EDGE, GPRS, iDEN and unknown or unlisted types count as slow.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		default:
			return false;
		}	
	}
	
	/**
	 * 密度作为单位,而不是分辨率.这随着不同的分辨率,保持用户界面的物理尺寸.
	 * @param dp
	 * @param context
	 * @return
	 */
	public static int dpToPx(int dp, Context context) {
		 float density = context.getResources().getDisplayMetrics().density;
		 // Adding 0.5 before the cast rounds positive results to the nearest pixel. Example: 3 dp
		 // at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
		 return (int) (dp * density + 0.5f);
	}
	
	public static int dipToPx(Context context, float dipValue) {
		// The cast truncates instead of rounding. Example: 3 dip at density 1.5 gives 4.5, so the
		// result is 4, while dpToPx gives 5 for the same input.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * 将时间字符串按给定格式转化为毫秒数,解析失败返回0
	 * @param timeStr
	 * @param pattern
	 * @return
	 */
	public static long parseTime(String timeStr, String pattern) {
		// 0 is returned on a parse failure, and 0 is also the value for an epoch timestamp, so
		// callers cannot tell those two cases apart.
		long result = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			result = sdf.parse(timeStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取屏幕的宽高
	 * @param context
	 * @return
	 */
	public static int[] getScreenSize(Context context) {
		// Index 0 holds the width and index 1 the height, taken from the default display in
		// pixels.
		int[] size = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		size[0] = width;
		size[1] = height;
		return size;
	}
	
	public static boolean isPhoneNumber(String phone) {		
		if(isBlankString(phone)){
			return false;
		}
		// Requires exactly 11 digits: a listed three-digit prefix followed by 8 digits. Example:
		// 13812345678 matches, and 12812345678 does not.
		String str = "^((170)|(147)|(13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$"; // 验证手机号
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	
	public static boolean isListEmpty(List<?> list) {
		// A null list and a list with no elements both count as empty.
		if (list == null || list.size() <= 0 || list.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public static boolean isJsonArrayEmpty(JSONArray list) {
		// A null array or one with length 0 counts as empty.
		if (list == null || list.length() <= 0
				|| "[]".equals(list)
				|| "null".equalsIgnoreCase(list.toString())) {
			return true;
		}
		return false;
	}
	
	public static boolean isJsonObjectEmpty(JSONObject obj) {
		if (obj == null || "".equals(obj)
				|| "{}".equals(obj.toString())
				|| "null".equalsIgnoreCase(obj.toString())) {
			return true;
		}
		return false;
	}
	
	/** Drops everything from the last "市" on, e.g. "北京市" becomes "北京"; a name without "市" stays. */
	public static String dropCitySuffix(String city) {
		return city.lastIndexOf("市") != -1 ? city.substring(0, city.lastIndexOf("市")) : city;
	}

	public static boolean isBlankString(String s) {
		// Null, empty, whitespace-only, and the literal text null in any case all count as blank.
		// Examples: "  " and "NULL" return true, and " a " returns false.
		if (TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s) || "".equals(s.trim())) {
			return true;
		}
		return false;
	}
	
	public static int getScreenWidth(Activity context){
		DisplayMetrics dm = new DisplayMetrics();	
		// Unlike getScreenSize, this reads the display through the given activity's window
		// manager.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * 判断是否在前台
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		boolean isOnForeground = false;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the single most recent task is inspected. The app counts as in front if that
			// task's top or base activity belongs to the package.
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
			for (ActivityManager.RunningTaskInfo task : runningTaskInfo) {
				if (task.topActivity.getPackageName().equals(
						"com.cydatra.android.community")
						|| task.baseActivity.getPackageName().equals(
								"com.cydatra.android.community")) {
					isOnForeground = true;
					break;
				}
			}
		} catch (Exception e) {

		}
		Logger.error("isOnForeground :" + isOnForeground);
		return isOnForeground;
	}
	
	/**
	 * 判断是否在前台,并在首页
	 * @param context
	 * @return
	 */
	public static boolean isOnHomeActivity(Context context) {
		boolean isOnForeground = false;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
			for (ActivityManager.RunningTaskInfo task : runningTaskInfo) {
				if (task.topActivity.getPackageName().equals(
						"com.cydatra.android.community")
						|| task.baseActivity.getPackageName().equals(
								"com.cydatra.android.community")) {
					Logger.error("info.topActivity.getClassName() = "
							+ task.topActivity.getClassName());
					Logger.error("info.baseActivity.getClassName() = "
							+ task.baseActivity.getClassName());
					// Beyond the package match used by isAppOnForeground, the top activity's class
					// must be MainActivity.
					if (task.topActivity.getClassName().equals(
							"com.cydatra.android.community.activity.MainActivity")) {
						isOnForeground = true;
						break;
					}
				}
			}
		} catch (Exception e) {

		}
		Logger.error("isOnHomeActivity :" + isOnForeground);
		return isOnForeground;
	}
	
	public static int getAppVersionCode() {
		String pkName = GlobalApplication.getInstance().getPackageName();
		PackageManager manager = GlobalApplication.getInstance().getPackageManager();
		// -1 marks a failed lookup, while getVersionCode returns 0 in the same case.
		int versionCode = -1;
		try {
			PackageInfo packageInfo = manager.getPackageInfo(pkName, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 处理url
	 * 
	 * @param activity
	 * @param url
	 */
	public static void handleUrl(String title, String url, Activity activity, Map<String, Object> params) {
		
		if(!isBlankString(url)){
			// Only two link prefixes open a screen. Any other non-blank URL only closes a
			// MessageDetailActivity caller.
			if (url.startsWith("xqwy://web?")) {
				// h5
				Uri uri = Uri.parse(url);
				// Drops the first 15 characters, which covers the 11-character prefix and four
				// more, and treats the rest as the page address handed to WebActivity.
				String urlStr = url.substring(15,
						url.length());
				if (!isBlankString(urlStr)) {
					boolean showOrderListInRight = false;
					if(params != null){
						Object oShowOrderListInRight = params.get("showOrderListInRight");
						if(oShowOrderListInRight != null){
							// The cast requires a Boolean under showOrderListInRight, and any
							// other type throws ClassCastException.
							showOrderListInRight = (Boolean)oShowOrderListInRight;
						}
					}
					
					Intent intent = new Intent(activity, WebActivity.class);
					intent.putExtra("extraUrl", urlStr);
					intent.putExtra("extraTitle", title);
					if (params != null) {
						// A missing accessType becomes the text null, because String.valueOf is
						// applied to the null entry.
						intent.putExtra("extraAccessType", String.valueOf(params.get("accessType")));
						// parseBoolean returns true only for the text true in any case, so a
						// missing or non-boolean showLoading gives false.
						intent.putExtra("EXTRA_SHOW_LOADING", Boolean.parseBoolean(String.valueOf(params.get("showLoading"))));
						intent.putExtra("showOrderListInRight", showOrderListInRight);
						intent.putExtra("TOP_TITLE", (String) params.get("title"));
						// singleTitle must be a String or null, and a blank value is not passed
						// on.
						String sigle = (String)params.get("singleTitle");
						if (!isBlankString(sigle)) {
							intent.putExtra("SIGLE", sigle);
						}
					}
					if(activity instanceof MainActivity){
						((BaseActivity)activity).startActivityForResult(intent, 1);
					}else{
						((BaseActivity)activity).startActivityForResult(intent, 1);
					}
					// A message detail screen closes itself after it has started the web page.
					if (activity instanceof MessageDetailActivity) {
						activity.finish();
					}
				}
			} else if (url.startsWith("xqwy://native?")) {
				// 本地页面
				// 1->store
				Uri uri = Uri.parse(url);
				// Only module 1 is handled. Other module values open nothing, but they still close
				// a message detail caller.
				if ("1".equals(uri.getQueryParameter("module"))) {
					// Everything after the first 27 characters is passed on as the extra URL, and
					// an empty remainder aborts.
					String urlStr = url.substring(27,
							url.length());
					if (isBlankString(urlStr)) {
						return;
					}
					String categoryCode = "";
					// A categoryCode in params takes priority. Otherwise the code is the text
					// after the last = in the URL.
					if(params != null && params.get("categoryCode") != null){
						categoryCode = String.valueOf(params.get("categoryCode"));
					}else{
						categoryCode = url.substring(url.lastIndexOf("=") + 1, url.length());
						// The title is the text between categoryName= and the last &. Example:
						// ...&categoryName=Food&categoryCode=12 gives the title Food and the code
						// 12. This requires the last & to come after the name.
						int index = url.lastIndexOf("categoryName");
						if (index > 0) {
							index += "categoryName".length()+1;
							title = url.substring(index, url.lastIndexOf("&"));
						}
					}
					
					
					// The category screen is started inside the STORE activity group, not with a
					// plain startActivity.
					Intent intent = new Intent(activity, SubCategoryActivity.class);
					intent.putExtra("extraTitle", title);
					intent.putExtra("categoryCode", categoryCode);
					intent.putExtra("extraUrl", urlStr);
					if(activity instanceof MainActivity){
						((BaseActivity)activity).startActivityInGroup("STORE", intent);
					}else{
						((BaseActivity)activity).startActivityInGroup("STORE", intent);
					}

				}
				if (activity instanceof MessageDetailActivity) {
					activity.finish();
				}
			} else {
				if (activity instanceof MessageDetailActivity) {
					activity.finish();
				}
			}
		}

		
	}
	
	/**
	 * 构造带参数的url
	 * @param baseUrl
	 * @return
	 */
	public static String buildUrlWithParams(String baseUrl) {
		UserSession user = UserSession.getInstance(GlobalApplication.getInstance());
		Map<String, String> params = new HashMap<String, String>();
		// A HashMap is used, so the order of the keys in the built query is not fixed.
		params.put("_STATISTICS", "_STATISTICS");
		params.put("userToken", user.getUserCode() + "");
		params.put("communityCode", user.getCommunityCode());
		params.put("deviceType", android.os.Build.MODEL);
		params.put("terminalType", "android");
		params.put("systemVersion", android.os.Build.VERSION.RELEASE);
		params.put("deviceId", getDeviceUuid(GlobalApplication.getInstance()));
		params.put("appVersion", getVersionName(GlobalApplication.getInstance()) + "");
		params.put("channelCode", ChannelUtil.getChannelOrDefault(GlobalApplication.getInstance(), "home"));
		params.put("network", getNetworkTypeName() + "");

		StringBuffer sb = new StringBuffer(baseUrl);
		// A base URL that already has a query string gets & as the separator, and any other base
		// gets ?.
		if (baseUrl.contains("?")) {
			sb.append("&");
		} else {
			sb.append("?");
		}
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=");
			try {
				// Every value is URL-encoded as UTF-8 and followed by &. Example: the value a b
				// becomes a+b.
				sb.append(URLEncoder.encode(value, "UTF-8") + "&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String baseUrl2 = sb.toString();
		// Cuts off the trailing & left by the last pair. At least one pair is always added, so the
		// & found is that trailing one.
		return baseUrl2.substring(0, baseUrl2.lastIndexOf("&"));
	}
	
	public static Dialog showShareDialog(Activity context ,
			boolean hideWeixin, boolean hideXinlang, boolean hideLayout, boolean hideFriendCircle){
		// The four flags hide the matching share targets in the inflated dialog_share layout. The
		// dialog is already shown when it is returned, so the caller can dismiss it.
		ShareDialog dialog = new ShareDialog(hideWeixin, hideXinlang, hideLayout, hideFriendCircle);
		dialog.setActivity(context);
		Dialog d = dialog.showShareDialog(context,
				LayoutInflater.from(context).inflate(R.layout.dialog_share, null),null);
		d.show();
		return d;
	}
	
	
	
	public static void saveCouponTime(BaseActivity activity, String couponTime){
		DbUtils db = DbHelper.getInstance(GlobalApplication.getInstance());
		UserSession user = activity.getUserSession();
		
		try {
			// The User record is keyed by the session's user code. A missing record is created
			// with that code, and either way saveOrUpdate writes it. Database errors are only
			// printed.
			User userSettings = db.findById(User.class, user.getUserCode());
			if(userSettings == null){
				userSettings = new User();
				userSettings.setUserToken(user.getUserCode());
				userSettings.setCouponTime(couponTime);
			}else{
				userSettings.setCouponTime(couponTime);
			}
			db.saveOrUpdate(userSettings);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将当前时间保存为用户的优惠券时间
	 * @param activity
	 */
	public static void saveCurrentCouponTime(BaseActivity activity){
		DbUtils db = DbHelper.getInstance(GlobalApplication.getInstance());
		UserSession user = activity.getUserSession();
		String userToken = user.getUserCode();
		
		try {
			User userSettings = db.findById(User.class, userToken);
			if(userSettings == null){
				userSettings = new User();
				userSettings.setUserToken(userToken);
				// The current time is stored in the same yyyy-MM-dd HH:mm:ss text form that
				// formatTime produces.
				userSettings.setCouponTime(formatTime(System.currentTimeMillis()));
			}else{
				userSettings.setCouponTime(formatTime(System.currentTimeMillis()));
			}
			db.saveOrUpdate(userSettings);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static String readCouponTime(BaseActivity context) {
		DbUtils db = DbHelper.getInstance(GlobalApplication.getInstance());
		UserSession user = context.getUserSession();

		String couponTime = "";
		try {
			User userSettings = db.findById(User.class, user.getUserCode());
			if(userSettings != null){
				// A null stored time becomes the text null, and isBlankString treats that text as
				// blank.
				couponTime = userSettings.getCouponTime()+"";
			}else{
				couponTime = "";
				// Reading has a side effect: a user with no record gets one written with an empty
				// coupon time.
				userSettings = new User();
				userSettings.setUserToken(user.getUserCode());
				userSettings.setCouponTime(couponTime);
			}
			db.saveOrUpdate(userSettings);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return couponTime;
	}
	
	public static void sendStatistics(Map<String, String> params){
		UserSession user = UserSession.getInstance(GlobalApplication.getInstance());
		// The caller's map is changed in place, and any of these keys it already holds are
		// overwritten.
		params.put("_type", "click");
		params.put("userToken", "" + user.getUserCode());
		params.put("communityCode", user.getCommunityCode());
		params.put("deviceType", android.os.Build.MODEL);
		params.put("terminalType", "android");
		params.put("systemVersion", android.os.Build.VERSION.RELEASE);
		params.put("channelCode", ChannelUtil.getChannel(GlobalApplication.getInstance()));
		params.put("appVersion", getVersionName(GlobalApplication.getInstance()) + "");
		params.put("network", getNetworkTypeName() + "");
		params.put("deviceId", getDeviceUuid(GlobalApplication.getInstance()));
		
		// 构建statistics
		StringBuffer sb = new StringBuffer("http://m.portal.example/statistics/1.gif");
		// The parameters travel as an encoded query string on a GET request, built the same way as
		// in buildUrlWithParams.
		sb.append("?");
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=");
			try {
				sb.append(URLEncoder.encode(value, "utf-8") + "&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		String finalURL = sb.toString();
		finalURL = finalURL.substring(0,finalURL.lastIndexOf("&"));
		
		// No listener is attached, so the response and any failure are ignored.
		TextRequest request = new TextRequest(finalURL);
		VolleyManager.getRequestQueue().add(request);
	}
	
	public static void sendCrashLog() {
		UserSession user = UserSession.getInstance(GlobalApplication.getInstance());

		String url = "https://if.portal.example/crashLog/submit";
		Map<String, String> params = new HashMap<String, String>();

		String userToken = user.getUserCode();
		String generalLog = user.getCrashLog();
		// Nothing is sent while no crash log is stored, and a successful send clears the log
		// through CrashLogSuccessListener.
		if (isBlankString(generalLog)) {
			return;
		}
		String userPhone = user.getUserPhone();
		String terminalType = "Android";
		String deviceType = android.os.Build.MODEL;
		String osVersion = android.os.Build.VERSION.RELEASE;
		String networkName = CommonUtils.getNetworkTypeName();
		String currentTime = CommonUtils.formatTime(System
				.currentTimeMillis());

		params.put("log", generalLog);
		// A blank user code or the NewUser placeholder is left out, so the request carries no
		// userToken.
		if (!isBlankString(userToken) && !"NewUser".equals(userToken)) {
			params.put("userToken", userToken);
		}
		if (!isBlankString(userPhone)) {
			params.put("userPhone", userPhone);
		}
		params.put("terminalType", terminalType);
		params.put("deviceType", deviceType);
		params.put("osVersion", osVersion);
		params.put("networkType", networkName);
		params.put("occurTime", user.getCrashTime());
		params.put("channelCode", ChannelUtil.getChannelOrDefault(GlobalApplication.getInstance(), "home"));
		// On failure the error listener does nothing, so the log stays stored and is sent again on
		// the next call.
		JsonRequest request = new JsonRequest(url,new CrashLogSuccessListener(user),new CrashLogErrorListener(),params);
		VolleyManager.addRequest(request, "");
	}
	
	public static void showToast(Context mContext,int res){
		Toast.makeText(mContext, res,Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastText(Context mContext,String res){
		Toast.makeText(mContext, res,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Cancels every notification this app has posted.
	 */
	public static void clearNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	
	/**
	 * True once the app has launched its home screen in this process (a notification tap starts the
	 * launcher again): the launcher then goes straight on to MainActivity without the splash.
	 */
	public static boolean hasLaunchedHome(Context context) {
		return !GlobalApplication.getInstance().getActivityStack("HOME").isEmpty();
	}
	
	/**
	 * The SDKs in use are set up where they are used (WeChat in LauncherActivity, Getui in
	 * MainActivity), so nothing is left to do at start-up.
	 */
	public static void initSdk() {
	}
	
	public static void showWeixinDownloadDialog(Context mContext){
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		// The positive button opens the download page through WeixinDownloadListener, and the
		// negative button has no listener, so it only dismisses the dialog.
		dialog.setTitle("温馨提示").setMessage("本机未安装微信，是否要下载?")
				.setPositiveButton("去下载", new WeixinDownloadListener(mContext))
				.setNegativeButton("取消", null).create().show();
	}
	
	public static boolean isGpsEnabled(final Context context) {
		try {
			LocationManager m = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// A missing location service, or any exception while checking it, reports GPS as off.
			return m != null ? m.isProviderEnabled(LocationManager.GPS_PROVIDER)
					: false;
		} catch (Exception e) {
		}
		return false;
	}
	
	public final static String getImei(final Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public final static String getSimSerial(final Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimSerialNumber();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceUuid(Context context) {
		// Prefixing "" turns a null identifier into the text null, so hashCode never runs on null.
		String androidId = "" + getAndroidId(context);
		String imeiId = "" + getImei(context);
		String simSerial = "" + getSimSerial(context);
		// The Android ID hash forms the high 64 bits of the UUID, and the IMEI hash shifted left
		// 32 and ORed with the SIM serial hash forms the low 64 bits. The same inputs always give
		// the same UUID text.
		return new UUID(androidId.hashCode(), ((long) imeiId.hashCode() << 32)
				| simSerial.hashCode()).toString();
	}
	
	public static int getVersionCode(Context context) {
		// 0 is returned when the package lookup fails, and the error is logged.
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.errorWithThrowable(e.getMessage(), e);
		}
		return version;
	}

	public static String getVersionName(Context context) {
		// An empty string is returned when the package lookup fails, and the error is logged.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.errorWithThrowable(e.getMessage(), e);
		}
		return versionName;
	}
}
