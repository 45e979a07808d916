/*
 * Lets the user pick a community by locating the device, deriving a city and coordinates, and
 * searching the server for communities that match a typed keyword, with paging through
 * pull-to-load. Location results arrive in handleLocation, which stores cityName, longitude and
 * latitude for buildSearchParams to read later, so a search sent before location finishes holds
 * null values for them. Choosing a community goes through saveAndFinish. It records the community
 * in a local recent-community table, writes it into the user session and posts it to the server,
 * then returns a result, opens MainActivity or broadcasts ACTION_COMMUNITY_SELECTED, depending on
 * how the screen was opened. A city chosen in another screen comes back in onActivityResult and
 * restarts location with that city.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.background.LocationTask;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.Logger;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.XListView;
import com.cydatra.android.community.widget.XListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements XListViewListener so the list's pull gestures call onRefresh and onLoadMore.
 * initListView turns both gestures off, and buildSearchParams turns pull-to-load on only while a
 * keyword is set.
 */
public class SearchCommunityActivity extends BaseActivity implements
		XListViewListener {

	@ViewInject(R.id.edittext_keyword)
	EditText keywordEdit;
	CommunityListAdapter adapter;

	@ViewInject(R.id.button_search)
	private ImageView searchButton;
	@ViewInject(R.id.back_btn)
	private Button backButton;
	@ViewInject(R.id.title_tv)
	private TextView titleText;
	@ViewInject(R.id.xListView_community)
	XListView listView;
	@ViewInject(R.id.xListView_community)
	XListView communityListView;
	@ViewInject(R.id.layout_use_cur_location)
	private LinearLayout useCurrentLocationLayout;
	@ViewInject(R.id.cover_searchcommunity)
	private View coverView;
	List<Community> communities = new ArrayList<Community>();
	/**
	 * Set to true only in handleLocation, and only when the location result carries a non-blank
	 * city.
	 */
	public boolean located;
	public List<ImageView> nickImageViews;
	/**
	 * Filled only from non-blank location values, unlike longitude and latitude below, which are
	 * overwritten on every location result.
	 */
	private String locationLongitude;
	private String locationLatitude;
	private HashMap<String, String> searchParams;
	private List<Community> cachedCommunities = null;
	private boolean firstLoad = true;
	boolean fromHelp = false;
	private boolean fromCity = false;
	int currentIndex = 0;
	/**
	 * Advanced by buildSearchParams on each load-more call before the request is built, so the
	 * first load-more asks for page 2.
	 */
	int page = 1;
	int totalPage;
	boolean isFromHelp;
	String keyword = "";
	boolean loading = false;
	Community selectedCommunity = new Community();
	LocationTask locationTask = null;
	/**
	 * Broadcast action sent by sendSelectedBroadcast; the chosen Community travels under the extra
	 * "COMMUNITY".
	 */
	public static String ACTION_COMMUNITY_SELECTED = "com.cydatra.android.community.activity.community.selected";
	private String longitude;
	private String latitude;

	/**
	 * onActivityResult handles a result only when it carries this request code together with
	 * RESULT_OK.
	 */
	public static int REQUEST_CODE_CITY = 0x00001001;// 城市搜索
	String cityName;
	String locatedCity;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_CITY) {
			// finish() only schedules the close and does not return, so the clearing and
			// relocation below still run on this instance.
			if (fromCity) {
				SearchCommunityActivity.this.finish();
			}
			communities.clear();
			adapter.notifyDataSetChanged();
			// This city is passed to startLocation, and handleLocation receives it as inputCity,
			// where it takes precedence over the located city.
			cityName = data.getStringExtra("cityName");

			showTitleCity(cityName);
			startLocation(cityName);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The init steps use views filled by ViewUtils.inject, so they must follow it; any
		// exception among them only shows the location-failure toast.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_community);
		ViewUtils.inject(this);
		try {
			initData();
			initListeners();
			initListView();
			startLocation(null);
		} catch (Exception e) {
			CommonUtils.showToast(this, R.string.location_fail);
		}
	}

	/**
	 * A network type of 0 skips location entirely and goes straight to showCommunities(null).
	 * Otherwise the given city (null on first start) is handed to SearchLocationCallback together
	 * with this activity, and a failure to build or start the task leaves the title showing the
	 * locate-failed text.
	 */
	private void startLocation(String cityName) {
		if (CommonUtils.getNetworkType(this) == 0) {
			CommonUtils.showToast(this, R.string.location_fail);
			showCommunities(null);

		} else {
			try {
				locationTask = new LocationTask(this,
						new SearchLocationCallback(this, cityName), true);
				locationTask.execute();
			} catch (Exception e) {
				CommonUtils.showToast(this, R.string.location_cancel);
				showTitleCity(getString(R.string.tv_text_locate_fail));
			}

		}
	}

	/**
	 * Besides building the map, this changes state: it moves page and toggles pull-to-load on the
	 * list. Longitude, latitude and city are always put in, even when null. Paging keys are added
	 * only for a non-blank keyword. For example, keyword "park" with isLoadMore true and page 1
	 * sends page=2 and pageSize=10, while a blank keyword sends only the location fields and
	 * disables loading more.
	 */
	protected HashMap<String, String> buildSearchParams(boolean isLoadMore) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("city", cityName);
		if (!CommonUtils.isBlankString(keyword)) {
			params.put("keyword", keyword);
			if (isLoadMore) {
				page++;
				params.put("page", page + "");
			} else {
				params.put("page", 1 + "");
			}

			params.put("pageSize", 10 + "");
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

		return params;
	}

	void requestSearch(HashMap<String, String> params, boolean isLoadMore) {

		// Only one search runs at a time, and a call made while loading is true is dropped. The
		// response and error listeners clear the flag.
		if (!loading) {
			loading = true;
			sendRequestSilently(new JsonRequest(
					"https://api.community.example/community/search",
					new CommunitySearchResponseHandler(this, isLoadMore),
					new SearchErrorListener(this), params));
			// The cover overlay is shown after the request is queued, and handleLocation hides it
			// again by making coverView invisible.
			LoadingDialogs.setLoadingView(this, coverView);
		}

	}

	private void initListView() {

		// Both pull gestures start disabled, and buildSearchParams decides later whether loading
		// more is allowed.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new CommunityListAdapter(this);

		// 设置adapter
		listView.setAdapter(adapter);
		// A 14dp blank header view adds one header row, so list positions run one ahead of adapter
		// rows.
		View view = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(this, 14));
		view.setLayoutParams(params);
		listView.addHeaderView(view);
	}

	/**
	 * The values sent are read from getUserSession() under these keys. This request runs after
	 * selectCommunity has saved the session to disk.
	 */
	private void submitCommunity() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("communityCode", getUserSession().getCommunityCode());
		params.put("userToken", getUserSession().getUserCode());
		sendRequestWithProgress(new JsonRequest(CommonUtils
				.buildUrlWithParams("https://api.community.example/community/search/submitCommunity"),
				createSubmitListener(), createErrorListener(), params));
	}

	private com.android.volley.Response.Listener<JSONObject> createSubmitListener() {
		return new SubmitCommunityResponseHandler(this);
	}

	/**
	 * Keeps a local table of recently chosen communities keyed by code, capped at five rows. With
	 * five or more rows stored, it loads them newest first (orderBy with true). If the chosen code
	 * is among them, only its createTime is refreshed; otherwise the row at index 4, the fifth
	 * newest, is deleted. For example, five stored rows and a new code X: the oldest of the five
	 * is dropped and X is saved, so the count stays 5. A DbException is only logged, so the
	 * selection still goes ahead.
	 */
	private void saveRecentCommunity(Community community) {

		try {
			DbUtils utils = DbHelper.getInstance(GlobalApplication.getInstance()
					.getApplicationContext());
			Community communityInternal = utils.findById(Community.class,
					community.getCode());
			List<Community> hotCommunity = null;
			long hotCommunityCount = utils.count(Community.class);
			if (hotCommunityCount >= 5) {
				hotCommunity = utils.findAll(Selector.from(Community.class)
						.orderBy("createTime", true));
				Iterator<Community> iterator = hotCommunity.iterator();
				boolean stored = false;
				while (iterator.hasNext()) {
					Community recent = iterator.next();
					if (community.getCode().equals(recent.getCode())) {
						stored = true;
						break;
					}
				}

				if (stored) {
					communityInternal.setCreateTime(new Date());
					utils.update(communityInternal,
							WhereBuilder.b("code", "=", community.getCode()),
							"createTime");
				} else {
					utils.deleteById(Community.class, hotCommunity.get(4)
							.getCode());
				}

			}

			// communityInternal is the findById result read before any delete, and null means the
			// code was not stored. The new row takes the current cityName rather than the
			// community's own city.
			if (communityInternal == null) {
				communityInternal = new Community();
				communityInternal.setCode(community.getCode());
				communityInternal.setName(community.getName());
				communityInternal.setAddress(community.getAddress());
				communityInternal.setDistance(community.getDistance());
				communityInternal.setLatitude(community.getLatitude());
				communityInternal.setLongitude(community.getLongitude());
				communityInternal.setCreateTime(new Date());
				communityInternal.setCity(cityName);
				utils.save(communityInternal);
			} else {
				communityInternal.setCreateTime(new Date());
				utils.update(communityInternal,
						WhereBuilder.b("code", "=", community.getCode()),
						"createTime");

			}
		} catch (DbException e) {
			Logger.errorWithThrowable("community dbutils", e);
		}

	}

	private void sendSelectedBroadcast(Community community) {
		Intent i = new Intent(ACTION_COMMUNITY_SELECTED);
		// putExtra with a Community compiles only if the model is Parcelable or Serializable, so
		// the receiver reads it back under the same key.
		i.putExtra("COMMUNITY", community);
		this.sendBroadcast(i);
	}

	private void showCommunities(List<Community> infos) {
		showCommunityList(infos);
	}

	private void initData() {

		this.hideNavigationBar();
		// These two flags steer saveAndFinish and onActivityResult. The title starts as the
		// locating text and switches at once to locate-failed when there is no network, which
		// matches the check in startLocation.
		fromHelp = this.getIntent().getBooleanExtra("FROM_HELP", false);
		fromCity = this.getIntent().getBooleanExtra("EXTRA_KEY_FROM_CITY", false);
		showTitleCity(getString(R.string.tv_text_locating));

		if (CommonUtils.getNetworkType(this) == 0) {
			showTitleCity(getString(R.string.tv_text_locate_fail));
		}

	}

	private void showTitleCity(String title) {

		titleText.setText(title);
		// Each title update reattaches the click listener and arrow. setBounds is required because
		// setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for a drawable
		// without bounds.
		titleText.setOnClickListener(titleClickListener);
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.arrow_down);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleText.setCompoundDrawables(null, null, drawable, null);
		titleText.setCompoundDrawablePadding(CommonUtils.dipToPx(this, 2));
	}

	/**
	 * A field initializer runs before onCreate, so the listener already exists when showTitleCity
	 * is first called from initData.
	 */
	private View.OnClickListener titleClickListener = new SearchCityClickListener(this

	);

	private void initListeners() {

		backButton.setOnClickListener(new SearchBackClickListener(this));

		keywordEdit.addTextChangedListener(new SearchKeywordWatcher(this));
		keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

		keywordEdit.setOnClickListener(new SearchInputClickListener(this));
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
		useCurrentLocationLayout.setOnClickListener(new LocateClickListener(this));
	}

	@Override
	protected void onDestroy() {

		// Cancelling with true interrupts the worker thread, and a cancelled AsyncTask gets
		// onCancelled instead of onPostExecute, so its result does not reach a destroyed activity.
		if (locationTask != null && locationTask.getStatus() == AsyncTask.Status.RUNNING) {
			locationTask.cancel(true);
		}
		super.onDestroy();
	}

	public void showCommunityList(List<Community> communities) {

		// A null or empty list does nothing and leaves nickImageViews as it was; otherwise the
		// list is replaced with one ImageView per community, in input order.
		if (!CommonUtils.isListEmpty(communities)) {
			int len = communities.size();

			nickImageViews = new ArrayList<ImageView>();
			for (int i = 0; i < len; i++) {
				View item = getLayoutInflater().inflate(
						R.layout.item_community_list, null);

				TextView tv_name = (TextView) item
						.findViewById(R.id.textview_name);

				TextView tv_address = (TextView) item
						.findViewById(R.id.textview_address);
				ImageView imageView = (ImageView) item
						.findViewById(R.id.img_nick);

				Community community = communities.get(i);

				String name = community.getName();

				String address = community.getAddress();

				nickImageViews.add(imageView);
				tv_address.setText(address);
				tv_name.setText(name);
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout.addView(item);
				// Each wrapper layout is tagged with its Community so the item can be traced back
				// to the data it shows.
				layout.setTag(community);
			}

		}
	}

	/**
	 * 选中社区
	 * 
	 * @param community
	 */
	void saveAndFinish(Community community) {
		// Order matters here: the session is saved before submitCommunity, which reads the
		// community code and user code back from getUserSession().
		saveRecentCommunity(community);

		UserSession session = UserSession
				.getInstance(getApplicationContext());

		session.setCommunityCode(community.getCode());
		session.setCommunityName(community.getName());
		session.setCommunityLatitude(community.getLatitude());
		session.setCommunityLongitude(community.getLongitude());
		session.setCity(community.getCity());

		session.save(getApplicationContext());

		submitCommunity();

		// There are three exits. The changeCommunity extra returns result code 155 with the code
		// and name. FROM_HELP resets viewHelp to -1, broadcasts and opens MainActivity in the HOME
		// group. Any other case only broadcasts and finishes.
		if ("changeCommunity"
				.equals(getIntent().getStringExtra("changeCommunity"))) {
			String code = community.getCode();
			String name = community.getName();
			Intent intent = new Intent();
			intent.putExtra("changeCommunity", code);
			intent.putExtra("CHANGE_NAME", name);
			SearchCommunityActivity.this.setResult(155, intent);
			SearchCommunityActivity.this.finish();
		} else {
			if (fromHelp) {
				getUserSession().setViewHelp(-1);
				getUserSession().save(getApplicationContext());
				sendSelectedBroadcast(community);
				MainActivity.versionChecking = false;
				Intent intent = new Intent(this, MainActivity.class);
				startActivityInGroup("HOME", intent);
				SearchCommunityActivity.this.finish();
			} else {
				sendSelectedBroadcast(community);
				SearchCommunityActivity.this.finish();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Starts a search from page 1 with the current keyword and location fields.
		searchParams = buildSearchParams(false);
		requestSearch(searchParams, false);
	}

	@Override
	public void onLoadMore() {

		// page is advanced inside buildSearchParams, so the request asks for the page after the
		// last one loaded.
		searchParams = buildSearchParams(true);
		requestSearch(searchParams, true);
	}

	/**
	 * 处理定位结果
	 */

	void handleLocation(Location location, String inputCity) {
		// Handles three cases. A null location only reports failure. A location without a city
		// reports failure but keeps inputCity and the coordinates, and sends no search. A location
		// with a city sets located, picks the city and searches.
		coverView.setVisibility(View.INVISIBLE);
		if (location == null) {
			CommonUtils.showToast(this, R.string.tv_text_locate_fail);
			showTitleCity(getString(R.string.tv_text_locate_fail));
		} else {
			if (CommonUtils.isBlankString(location.getLocationCity())) {
				CommonUtils.showToast(this, R.string.tv_text_locate_fail);
				if (CommonUtils.isBlankString(inputCity)) {
					showTitleCity(getString(R.string.tv_text_locate_fail));
				} else {
					showTitleCity(inputCity);
				}
				cityName = inputCity;
				if (!CommonUtils.isBlankString(location.getLongitude())) {
					locationLongitude = location.getLongitude();
				}
				if (!CommonUtils.isBlankString(location.getLatitude())) {
					locationLatitude = location.getLatitude();
				}
				// String.valueOf on a null value yields the text "null", so these fields are never
				// null after a location result, even when the coordinates are missing.
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
			} else {
				located = true;
				HashMap<String, String> params = new HashMap<String, String>();
				String suffix = getString(R.string.tv_text_city_str);
				if (CommonUtils.isBlankString(inputCity)) {
					cityName = location.getLocationCity();
					if (CommonUtils.isBlankString(cityName)) {
						CommonUtils.showToast(this, R.string.tv_text_locate_fail);
						showTitleCity(getString(R.string.tv_text_locate_fail));
						return;
					}
					// Only a trailing suffix is removed. For example, if the suffix string is S, a
					// located city "AbcS" becomes "Abc"; lastIndexOf makes sure the last
					// occurrence is cut.
					if (cityName.endsWith(suffix)) {// 去除城市后缀
						cityName = cityName.substring(0, cityName.lastIndexOf(suffix));
					}

					showTitleCity(cityName);
					params.put("city", cityName);
					locatedCity = cityName;
				} else {
					showTitleCity(inputCity);
					params.put("city", inputCity);
					cityName = inputCity;
				}
				if (!CommonUtils.isBlankString(location.getLongitude())) {
					locationLongitude = location.getLongitude();
				}
				if (!CommonUtils.isBlankString(location.getLatitude())) {
					locationLatitude = location.getLatitude();
				}
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				// buildSearchParams rereads cityName, longitude and latitude, so the assignments
				// above must come before it.
				params = buildSearchParams(false);
				requestSearch(params, false);
			}
		}
	}

}
