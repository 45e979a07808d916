/*
 * Shows the community home screen. It has a paged grid of category icons with a dot indicator, a
 * header naming the current community and city, a column of web-view banners, and a popup for
 * switching community. When the view is created, it sends requests for categories and banners,
 * keyed by the community code in the user session. The response listeners rebuild the pager and
 * the banner views. resetPager repeats the same requests after a pull-to-refresh, a community
 * switch, or a return from the search page. The class also implements CordovaInterface, so its
 * banner web views can start activities, receive results and use the host activity's thread pool.
 */
package com.cydatra.android.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.activity.MainActivity;
import com.cydatra.android.community.activity.SearchCommunityActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.CategorisInfo;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.NobackWebView;
import com.cydatra.android.community.widget.OnRefreshListener;
import com.cydatra.android.community.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity must be a BaseActivity and implement OnIndexFragmentInteractionListener;
 * several paths also cast it to MainActivity.
 */
public class IndexFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener, OnRefreshListener,
		CordovaInterface {
	/**
	 * The number of category icons per pager page. getPagerCount and initTopPager both slice the
	 * category list by this value.
	 */
	private int sudoku = 8;// 每页九宫格菜单的图标数
	List<HomeTopPagerFragment> mPagerList = new ArrayList<HomeTopPagerFragment>();

	@ViewInject(R.id.vp_home)
	ViewPager vp_home;
	@ViewInject(R.id.point_coupon)
	private View point_coupon;
	/**
	 * Rebuilt on every showPopUp call; the row and button click handlers dismiss whichever
	 * instance is current.
	 */
	PopupWindow popupWindow;
	/**
	 * The tick images of the history rows in the current popup, so a click can clear every tick
	 * before marking the chosen row.
	 */
	List<ImageView> imgNickList;

	@ViewInject(R.id.point_info)
	private View point_info;
	@ViewInject(R.id.guide_point)
	View guide_point;
	@ViewInject(R.id.ll_points)
	LinearLayout ll_points;
	@ViewInject(R.id.refresh_view)
	PullToRefreshLayout refresh_view;
	@ViewInject(R.id.bottom_black_line)
	View bottom_black_line;

	@ViewInject(R.id.pullable_container)
	private LinearLayout pullable_container;
	@ViewInject(R.id.layout_weblist)
	LinearLayout layout_weblist;
	/**
	 * The distance between one indicator dot and the next: the 7dp dot width plus the 10px left
	 * margin that initGuidePoints gives every dot after the first.
	 */
	private int width;
	/**
	 * The horizontal touch positions, in pixels, used by onTouch to detect a sideways swipe on the
	 * pager.
	 */
	int startX, moveX;
	/**
	 * The local broadcast action sent when a horizontal swipe on the pager passes the threshold.
	 */
	public static String closeExpandlable = "close";// 横向滑动时发送的本地广播 action

	@ViewInject(R.id.communityName_tv)
	private TextView communityName_tv;

	@ViewInject(R.id.cityName_tv)
	private TextView cityName_tv;
	/**
	 * Handles the category response. It always ends the loading state first, so a reply without
	 * categories still clears the dialog and the pull indicator.
	 */
	private Response.Listener<JSONObject> getSussessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LoadingDialogs.dismissProcessDialog();
				// pullRefresh is cleared here so that a later non-pull load does not try to finish
				// a refresh that never started.
				if (pullRefresh) {
					pullRefresh = false;
					refresh_view.finishRefresh(PullToRefreshLayout.SUCCEED);
				}
				CategorisInfo categorisInfo = new Gson().fromJson(response.toString(),
						CategorisInfo.class);
				((BaseActivity) getActivity()).hideLoading();
				// The old pages and dots are removed only when new categories arrived; on an empty
				// or failed reply the previous grid stays on screen.
				if ("SUCCESS".equals(categorisInfo.code)
						&& categorisInfo.data.categories != null
						&& categorisInfo.data.categories.size() != 0) {
					vp_home.removeAllViews();
					ll_points.removeAllViews();
					guide_point.setVisibility(View.GONE);

					mPagerList.clear();
					// Moves the sliding dot back to zero margin, because the new pager starts on
					// page 0 and the old offset would leave it over a stale dot.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guide_point
							.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					guide_point.setLayoutParams(layoutParams);
					bottom_black_line.setVisibility(View.VISIBLE);
					guide_point.setVisibility(View.VISIBLE);

					int pagerCount = getPagerCount(categorisInfo.data.categories);// 页数
					initGuidePoints(pagerCount);
					initTopPager(categorisInfo.data.categories, pagerCount);
				}
			}
		};
	}

	/**
	 * Ignores banner request failures, so the banner area keeps whatever it last showed.
	 */
	private Response.ErrorListener getErrorListener() {
		return  new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}
	/**
	 * On a category failure, closes the dialog, marks any pull refresh as failed, then shows a
	 * network error toast.
	 */
	private Response.ErrorListener getInitRemoteDataErrorListener() {
		return  new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				LoadingDialogs.dismissProcessDialog();
				if (pullRefresh) {
					refresh_view.finishRefresh(R.string.refresh_fail);
					pullRefresh = false;
				}
				CommonUtils.showToast(GlobalApplication.getInstance(),
						R.string.message_network_error);
			}
		};
	}

	@ViewInject(R.id.index_cover)
	private View index_cover;

	/**
	 * Added to the dot offset in onPageScrolled. This class never assigns it, so it stays 0.
	 */
	private int deviation;

	public static IndexFragment newInstance() {
		return new IndexFragment();
	}

	public IndexFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
	}

	private View mMainView;

	/**
	 * True while a reload started by pull-to-refresh is running. It chooses between the
	 * full-screen loading cover and the pull indicator, and tells the listeners to finish the
	 * refresh.
	 */
	public boolean pullRefresh;

	private LocalBroadcastManager localBroadcastManager;

	private IndexPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must match the dot size and margin used in initGuidePoints, or the sliding dot drifts
		// away from the fixed dots.
		width = CommonUtils.dipToPx(getActivity(), 7.0F) + 10;
		View root = inflater.inflate(R.layout.fragment_index, container, false);
		mMainView = root;
		ViewUtils.inject(this, root);
		vp_home.setOnPageChangeListener(this);
		refresh_view.setOnRefreshListener(this);
		initRemoteData();// 从服务器获取九宫格数据
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		initTopCommunity();
		vp_home.setOnTouchListener(this);

		LinearLayout top_index_layout = (LinearLayout) mMainView
				.findViewById(R.id.top_index_layout);
		top_index_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v);
			}
		});
		initTheme();
		return root;
	}

	/**
	 * Divides the category count by sudoku, rounding up. With 8 per page: 5 gives 1, 16 gives 16/8
	 * = 2, and 17 gives 17/8 + 1 = 3. A null or empty list gives 0.
	 */
	final int getPagerCount(List<CategorisInfo.Data.Category> categorys) {
		int count = 0;
		if (categorys == null || (categorys != null && categorys.size() == 0)) {
			count = 0;
		} else {
			if (categorys.size() <= sudoku) {
				count = 1;
			} else {
				if (categorys.size() % sudoku == 0) {
					count = categorys.size() / sudoku;
				} else {
					count = (categorys.size() / sudoku) + 1;
				}
			}
		}
		return count;
	}

	/**
	 * Adds one 7dp grey dot per page to ll_points. Every dot after the first gets a 10px left
	 * margin, which sets the spacing that width assumes.
	 */
	final void initGuidePoints(int count) {
		for (int i = 0; i < count; i++) {
			View view = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dipToPx(getActivity(), 7.0F),
					CommonUtils.dipToPx(getActivity(), 7.0F));
			if (i != 0) {
				params.setMargins(10, 0, 0, 0);
			}
			view.setBackgroundResource(R.drawable.point_normal);
			ll_points.addView(view, params);
		}
	}

	/**
	 * Cuts the category list into count pages of at most sudoku items. With 8 per page, page 2
	 * takes entries 16 to 23, stopping at the list's end. Null entries are skipped, so a page can
	 * hold fewer items. A new adapter is built each time, so the pager drops its old pages.
	 */
	final void initTopPager(List<CategorisInfo.Data.Category> categorys,
			int count) {
		CategorisInfo.Data.Category category;
		for (int index = 0; index < count; index++) {
			ArrayList<CategorisInfo.Data.Category> list = new ArrayList<CategorisInfo.Data.Category>();
			for (int entry = sudoku * index; entry < (index + 1) * sudoku
					&& entry < categorys.size(); entry++) {
				category = categorys.get(entry);
				if (category != null) {
					list.add(category);
				}
			}
			final HomeTopPagerFragment fragment = new HomeTopPagerFragment();
			fragment.setmList(null);
			fragment.setmList(list);
			mPagerList.add(fragment);
		}
		adapter = new IndexPagerAdapter(IndexFragment.this, getChildFragmentManager());
		vp_home.setAdapter(adapter);
	}

	/**
	 * Handles the community-submit reply. It only hides the loading indicator, and an ERROR code
	 * has no further effect.
	 */
	private Response.Listener<JSONObject> responseListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject json) {
				((BaseActivity) getActivity()).hideLoading();
				if ("ERROR".equals(json.optString("code"))) {
				}

			}
		};

	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Request code 35 is the one showPopUp uses to open the community search page. Every other
	 * code goes to the Cordova plugin recorded by startActivityForResult.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 35:// 从小区搜索页返回
			// Compares the header text with the session, so a reload happens only when the search
			// page actually changed the community.
			if (!communityName_tv.getText().toString().trim()
					.equals(((BaseActivity) getActivity()).getUserSession().getCommunityName())) {
				resetPager();
				((MainActivity) getActivity()).loadUserData();
			}
			break;
		default:
			// 其他请求的结果交给 Cordova 插件处理
			if (this.activityResultCallback == null)
				return;
			this.activityResultCallback.onActivityResult(requestCode, resultCode,
					data);
			break;
		}
	}

	private OnIndexFragmentInteractionListener mListener;

	/**
	 * Throws at attach time if the host does not implement the listener, so a wrong host fails at
	 * once instead of on a later interaction.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnIndexFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Slides guide_point in step with the pager. For example, with width 31, position 1 and offset
	 * 0.5, the left margin is 31 + 15 + 0 = 46px, halfway between dot 1 and dot 2.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guide_point.getLayoutParams();
		/**
		 * 改变平移的值。
		 */
		params.setMargins(width * position
				+ (int) (width * positionOffset + deviation), 0, 0, 0);
		guide_point.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Reloads everything tied to the current community. The header text is set first, so later
	 * comparisons with the session see the new name.
	 */
	protected void resetPager() {
		initTopCommunity();
		initRemoteData();
		((MainActivity) getActivity()).checkLastMessage();
		initTheme();
	}

	private void initTopCommunity() {
		String communityName = ((BaseActivity) getActivity()).getUserSession().getCommunityName();
		String cityName = ((BaseActivity) getActivity()).getUserSession().getCity();
		communityName_tv.setText(communityName);
		cityName_tv.setText(cityName);
	}

	/**
	 * Builds one web view per banner with a non-blank actionUrl, after destroying the previous
	 * views. Each URL is added to the Cordova whitelist before it loads.
	 */
	private Response.Listener<JSONObject> themeSussessListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject json) {
				((BaseActivity) getActivity()).hideLoading();
				if (pullRefresh) {
					refresh_view.finishRefresh(PullToRefreshLayout.SUCCEED);
				}
				if ("ERROR".equals(json.optString("code"))) {
					CommonUtils.showToastText(getActivity(), json.optString("message"));
				} else {
					JSONObject jsonObject = json.optJSONObject("data");
					if (!CommonUtils.isJsonObjectEmpty(jsonObject)) {
						final JSONArray jsonArray = jsonObject.optJSONArray("banners");
						if (!CommonUtils.isJsonArrayEmpty(jsonArray)) {
							// Re-initialises the Cordova config before whitelist entries are added
							// for this batch.
							Config.init(getActivity());
							layout_weblist.removeAllViews();
							// Old web views are destroyed before the list is replaced, because
							// they would otherwise stay alive once removed from the layout.
							if (cordovaWebViewList != null && cordovaWebViewList.size() > 0) {
								for (CordovaWebView c : cordovaWebViewList) {
									c.handleDestroy();
								}
							}
							cordovaWebViewList = new ArrayList<CordovaWebView>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.optJSONObject(i);
								String bannerUrl = object.optString("actionUrl");
								if (!CommonUtils.isBlankString(bannerUrl)) {
									final CordovaWebView webView = new NobackWebView(
											getActivity());
									webView.setFocusable(false);
									CommonUtils.configWebSettings(webView,getActivity());
									Config.addWhiteListEntry(bannerUrl, true);
									webView.setWebViewClient(new CordovaWebViewClient(
											cordovaInterface, webView) {

										@Override
										public void onPageFinished(
												WebView view, String url) {
											super.onPageFinished(view, url);
											// Once a page finishes, the bundled Cordova script is
											// injected, then nativePrepareEnd is called, so the
											// page's hook runs only after the bridge exists.
											webView.loadUrl("javascript:"+CommonUtils.readCordovaJs(getActivity()));
											webView.loadUrl("javascript:nativePrepareEnd()");
										}

										@Override
										public void onPageStarted(
												WebView view, String url,
												Bitmap favicon) {
											super.onPageStarted(view, url,
													favicon);
										}

										@Override
										public void onReceivedError(
												WebView view, int errorCode,
												String description,
												String failingUrl) {
											super.onReceivedError(view,
													errorCode, description,
													failingUrl);
										}

										@Override
										public boolean shouldOverrideUrlLoading(WebView view,
												String url) {
												return super.shouldOverrideUrlLoading(view, url);
										}
									});

									webView.setWebChromeClient(new CordovaChromeClient(
											cordovaInterface, webView) {
										@Override
										public void onGeolocationPermissionsShowPrompt(
												String origin,
												GeolocationPermissions.Callback callback) {
											// Denies every geolocation request without remembering
											// the choice, so the page is asked again next time.
											callback.invoke(origin, false,
													false);
											super.onGeolocationPermissionsShowPrompt(
													origin, callback);
										}

										@Override
										public boolean onJsAlert(
												WebView view, String url,
												String message,
												JsResult result) {
											// Shows the JavaScript alert text as a toast and
											// confirms it right away. Returning true stops the
											// WebView from showing its own dialog.
											CommonUtils.showToastText(getActivity(),
													message);
											result.confirm();
											return true;
										}

										@Override
										public boolean onJsConfirm(
												WebView view, String url,
												String message,
												JsResult result) {
											return super.onJsConfirm(view,
													url, message, result);
										}

										@Override
										public boolean onJsPrompt(
												WebView view, String url,
												String message,
												String defaultValue,
												JsPromptResult result) {
											return super.onJsPrompt(view, url,
													message, defaultValue, result);
										}

										@Override
										public void onReceivedTitle(
												WebView view, String title) {
											super.onReceivedTitle(view, title);
										}
									});

									webView.loadUrl(bannerUrl);
									cordovaWebViewList.add(webView);
									layout_weblist.addView(webView);
								}
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * Kept in the same order as the children of layout_weblist; the reusing listener removes and
	 * reloads views by shared index.
	 */
	List<CordovaWebView> cordovaWebViewList = new ArrayList<CordovaWebView>();
	/**
	 * The fragment itself is handed to Cordova clients, so their activity requests come back
	 * through this fragment.
	 */
	CordovaInterface cordovaInterface=this;
	/**
	 * Requests the category grid for the session's community. bottom_black_line stays hidden until
	 * a successful reply shows it. Only a non-pull load shows the merged loading cover, because a
	 * pull refresh already has its own indicator.
	 */
	private void initRemoteData() {
		bottom_black_line.setVisibility(View.INVISIBLE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("communityCode",((BaseActivity) getActivity()).getUserSession().getCommunityCode());
		map.put("version", "1.0.1");
		if (!pullRefresh) {
			((BaseActivity) getActivity()).sendRequestSilently(new JsonRequest(
					"http://api.neighborhood.example/community/category",
					getSussessListener(), getInitRemoteDataErrorListener(), map));
			LoadingDialogs.showMergedLoading(getActivity(), index_cover);
		} else {
			((BaseActivity) getActivity()).sendRequestSilently(new JsonRequest(
					"http://api.neighborhood.example/community/category",
					getSussessListener(), getInitRemoteDataErrorListener(), map));
		}

	}

	
	/**
	 * Builds the community-switch popup. It lists past communities from the local database, newest
	 * createTime first, plus a search entry and an area that closes the popup. A database error
	 * just leaves the history list empty.
	 */
	final void showPopUp(View anchor) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("_title", "首页顶部切换小区button点击");
		CommonUtils.sendStatistics(map);

		View close_View = getActivity().getLayoutInflater().inflate(
				R.layout.window_community_list, null);
		LinearLayout historyPart = (LinearLayout) close_View
				.findViewById(R.id.layout_history_community);
		LinearLayout changePart = (LinearLayout) close_View
				.findViewById(R.id.layout_change_community);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		try {
			List<Community> history = DbHelper.getInstance(GlobalApplication
					.getInstance().getApplicationContext()).findAll(
					Selector.from(Community.class).orderBy("createTime", true));
			if (history != null && history.size() > 0) {
				imgNickList = new ArrayList<ImageView>();
				for (Community community : history) {
					View itemView = inflater.inflate(
							R.layout.item_community_list, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(
							CommonUtils.dipToPx(getActivity(), 14.0F),
							0,
							CommonUtils.dipToPx(getActivity(), 14.0F),
							0);
					LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					addressParams.setMargins(
							0,
							CommonUtils.dipToPx(getActivity(), 1.0F), 
							0,
							CommonUtils.dipToPx(getActivity(), 7.0F));
					itemView.setLayoutParams(params);
					final String name = community.getName();
					final String code = community.getCode();
					final String latitude = community.getLatitude();
					final String longitude = community.getLongitude();
					final String city = community.getCity();
					TextView textview_name = (TextView) itemView
							.findViewById(R.id.textview_name);
					TextView textview_address = (TextView) itemView
							.findViewById(R.id.textview_address);
					textview_address.setLayoutParams(addressParams);
					textview_name.setText(name);
					textview_address.setText(community.getAddress());
					final ImageView img_nick = (ImageView) itemView
							.findViewById(R.id.img_nick);
					imgNickList.add(img_nick);
					// currentName is read when the popup is built, so clicking the row of the
					// community already in use only closes the popup.
					final String currentName = ((BaseActivity) getActivity()).getUserSession().getCommunityName();
					if (name.equals(currentName)) {
						img_nick.setVisibility(View.VISIBLE);
					}
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
							if (name.equals(currentName)) {
								return;
							}
							// Clears every tick before marking the clicked row, so only one row is
							// marked.
							for (ImageView im : imgNickList) {
								im.setVisibility(View.GONE);
							}
							img_nick.setVisibility(View.VISIBLE);

							// The session is saved before submitCommunity and resetPager, because
							// both read the community code back from the session.
							UserSession userSession = UserSession
									.getInstance(getActivity());
							userSession.setCommunityCode(code);
							userSession.setCommunityName(name);
							userSession.setCommunityLatitude(latitude);
							userSession.setCommunityLongitude(longitude);
							userSession.setCity(city);
							userSession.save(getActivity());

							submitCommunity();
							resetPager();
							((MainActivity) getActivity()).loadUserData();
						}
					});
					historyPart.addView(itemView);
				}
			}
		} catch (DbException e) {
			// 读取历史小区失败时不显示历史列表
		}

		changePart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Intent intent = new Intent(getActivity(), SearchCommunityActivity.class);
				// Opens search with request code 35, which onActivityResult handles by reloading
				// if the community changed.
				startActivityForResult(intent, 35);
			}
		});
		close_View.findViewById(R.id.layout_other).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
		popupWindow = new PopupWindow(close_View, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Sets a background drawable so the focusable popup can also be closed by outside touches
		// and the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Reports the chosen community code to the server, with the user code sent as userToken.
	 */
	final void submitCommunity() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("communityCode",((BaseActivity) getActivity()).getUserSession().getCommunityCode());
		params.put("userToken", ((BaseActivity) getActivity()).getUserSession().getUserCode());
		((BaseActivity) getActivity()).sendRequestSilently(new JsonRequest(
				CommonUtils
						.buildUrlWithParams("https://api.neighborhood.example/community/search/submitCommunity"),
				responseListener(), ((BaseActivity) getActivity())
						.createErrorListener(), params));

	}

	/**
	 * Fetches the banners for the current community. On API 21 and above, the reply reuses
	 * existing web views; below that, all of them are destroyed and recreated.
	 */
	private void initTheme() {

		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		int sdk_version = android.os.Build.VERSION.SDK_INT;
		Map<String, String> params = new HashMap<String, String>();
		params.put("communityCode", ((BaseActivity) getActivity()).getUserSession().getCommunityCode());
		if(android.os.Build.VERSION_CODES.LOLLIPOP<=sdk_version){
			((BaseActivity) getActivity()).sendRequestSilently(new JsonRequest(
					"http://api.neighborhood.example/community/bannerCollection",
					themeReusingWebViewsListener(), getErrorListener(),
					params));
		}else{
			((BaseActivity) getActivity()).sendRequestSilently(new JsonRequest(
					"http://api.neighborhood.example/community/bannerCollection",
					themeRecreatingWebViewsListener(), getErrorListener(),
					params));
		}
		
	}
	
	/**
	 * 5.0及以上系统：复用已有的 WebView
	 * @return
	 */
	private Response.Listener<JSONObject> themeReusingWebViewsListener() {
		// Reuses web views by index and keeps layout_weblist and cordovaWebViewList the same
		// length as the banner array.
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject json) {
				if ("SUCCESS".equals(json.optString("code"))) {
					
					JSONObject object = json.optJSONObject("data");
					if(object!=null && object.optJSONArray("banners")!=null){
						JSONArray banners = object.optJSONArray("banners");
						int JsonSize= banners.length();
						// Trims extra views from the end. With 5 views and 3 banners, serViewSize
						// is 2, and index 3 is removed twice, because each removal shifts the next
						// view into that slot.
						if(JsonSize<cordovaWebViewList.size()){
							int serViewSize=cordovaWebViewList.size()-JsonSize;
							// 从末尾移除多余的 WebView
							for(int i=0;i<serViewSize;i++){
								layout_weblist.removeViewAt(JsonSize);
								cordovaWebViewList.remove(JsonSize);
							}
						}
						Config.init(getActivity());
						for(int i=0;i<banners.length();i++){
							JSONObject bannObject = banners.optJSONObject(i);
							String bannerContent = bannObject.optString("bannerContent");
							String bannerType = bannObject.optString("bannerType");
							/**
							 * WebView已经存在，只需重新加载内容，不需要重新设置一遍。
							 * */
							if(i<=cordovaWebViewList.size()-1){
								cordovaWebViewList.get(i).loadDataWithBaseURL(null, bannerContent, "text/html", "utf-8",null);
							}else{
								final CordovaWebView webView = new NobackWebView(
										getActivity());
								webView.setFocusable(false);
								CommonUtils.configWebSettings(webView,
										getActivity());
								// The fixed URL is whitelisted and loaded before the banner HTML,
								// which loadDataWithBaseURL then loads in the same view.
								Config.addWhiteListEntry("http://www.baidu.com", true);
								webView
										.setWebViewClient(new CordovaWebViewClient(
												cordovaInterface, webView) {

											@Override
											public void onPageFinished(
													WebView view, String url) {
												super.onPageFinished(view,
														url);
												webView.loadUrl("javascript:"+CommonUtils.readCordovaJs(getActivity()));
												webView.loadUrl("javascript:nativePrepareEnd()");

											}

											@Override
											public void onPageStarted(
													WebView view, String url,
													Bitmap favicon) {
												super.onPageStarted(view, url,
														favicon);
											}

											@Override
											public void onReceivedError(
													WebView view, int errorCode,
													String description,
													String failingUrl) {
												super.onReceivedError(view,
														errorCode, description,
														failingUrl);
											}

											@Override
											public boolean shouldOverrideUrlLoading(
													WebView view, String url) {
												return super
														.shouldOverrideUrlLoading(view,
																url);
											}

										});

								webView
										.setWebChromeClient(new CordovaChromeClient(
												cordovaInterface, webView) {

											@Override
											public void onGeolocationPermissionsShowPrompt(
													String origin,
													GeolocationPermissions.Callback callback) {
												callback.invoke(origin, false,
														false);
												super.onGeolocationPermissionsShowPrompt(
														origin, callback);
											}

											@Override
											public boolean onJsAlert(
													WebView view, String url,
													String message,
													JsResult result) {
												CommonUtils.showToastText(
														getActivity(), message);
												result.confirm();
												return true;
											}

											@Override
											public boolean onJsConfirm(
													WebView view, String url,
													String message,
													JsResult result) {
												return super.onJsConfirm(view,
														url, message, result);
											}

											@Override
											public boolean onJsPrompt(
													WebView view, String url,
													String message,
													String defaultValue,
													JsPromptResult result) {
												return super.onJsPrompt(view, url,
														message, defaultValue, result);
											}

											@Override
											public void onReceivedTitle(
													WebView view, String title) {
												super.onReceivedTitle(view,
														title);
											}
										});

								webView.loadUrl("http://www.baidu.com");
								webView.loadDataWithBaseURL(null, bannerContent, "text/html", "utf-8",null);
								layout_weblist.addView(webView);
								cordovaWebViewList.add(webView);
							}
							
						}
						
					}
					
					
				}

			}
		};
	}
	/**
	 * Destroys every existing banner view and builds a fresh one for each banner. This is the path
	 * initTheme uses below API 21.
	 */
	private Response.Listener<JSONObject> themeRecreatingWebViewsListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject json) {
				if ("SUCCESS".equals(json.optString("code"))) {
					
					JSONObject object = json.optJSONObject("data");
					if(object!=null && object.optJSONArray("banners")!=null){
						JSONArray banners = object.optJSONArray("banners");
						Config.init(getActivity());
						layout_weblist.removeAllViews();
						if (cordovaWebViewList != null && cordovaWebViewList.size() > 0) {
							for (CordovaWebView c : cordovaWebViewList) {
								c.handleDestroy();
							}
						}
						cordovaWebViewList = new ArrayList<CordovaWebView>();
						for(int i=0;i<banners.length();i++){
							JSONObject bannObject = banners.optJSONObject(i);
							String bannerContent = bannObject.optString("bannerContent");
							String bannerType = bannObject.optString("bannerType");
							final CordovaWebView webView = new NobackWebView(
									getActivity());
							webView.setFocusable(false);
							CommonUtils.configWebSettings(webView,
									getActivity());
							Config.addWhiteListEntry("http://www.baidu.com", true);
							webView.setWebViewClient(new CordovaWebViewClient(
											cordovaInterface, webView) {

										@Override
										public void onPageFinished(
												WebView view, String url) {
											super.onPageFinished(view,
													url);
											webView.loadUrl("javascript:"+CommonUtils.readCordovaJs(getActivity()));
											webView.loadUrl("javascript:nativePrepareEnd()");

										}

										@Override
										public void onPageStarted(
												WebView view, String url,
												Bitmap favicon) {
											super.onPageStarted(view, url,
													favicon);
										}

										@Override
										public void onReceivedError(
												WebView view, int errorCode,
												String description,
												String failingUrl) {
											super.onReceivedError(view,
													errorCode, description,
													failingUrl);
										}

										@Override
										public boolean shouldOverrideUrlLoading(
												WebView view, String url) {
											return super
													.shouldOverrideUrlLoading(view,
															url);
										}

									});

							webView
									.setWebChromeClient(new CordovaChromeClient(
											cordovaInterface, webView) {

										@Override
										public void onGeolocationPermissionsShowPrompt(
												String origin,
												GeolocationPermissions.Callback callback) {
											callback.invoke(origin, false,
													false);
											super.onGeolocationPermissionsShowPrompt(
													origin, callback);
										}

										@Override
										public boolean onJsAlert(
												WebView view, String url,
												String message,
												JsResult result) {
											CommonUtils.showToastText(
													getActivity(), message);
											result.confirm();
											return true;
										}

										@Override
										public boolean onJsConfirm(
												WebView view, String url,
												String message,
												JsResult result) {
											return super.onJsConfirm(view,
													url, message, result);
										}

										@Override
										public boolean onJsPrompt(
												WebView view, String url,
												String message,
												String defaultValue,
												JsPromptResult result) {
											return super.onJsPrompt(view, url,
													message, defaultValue, result);
										}

										@Override
										public void onReceivedTitle(
												WebView view, String title) {
											super.onReceivedTitle(view,
													title);
										}
									});

							webView.loadUrl("http://www.baidu.com");
							webView.loadDataWithBaseURL(null, bannerContent, "text/html", "utf-8",null);
							layout_weblist.addView(webView);
							cordovaWebViewList.add(webView);
							
						}
						
						
					}
					
					
				}

			}
		};
	}

	/**
	 * Sends the close broadcast once a drag on the pager moves more than 100px from its start.
	 * Returning false leaves the event for the ViewPager, so paging still works.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startX = (int) event.getX();
		}
			break;
		case MotionEvent.ACTION_UP: {
			startX = 0;
			moveX = 0;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			moveX = (int) event.getX();
			/**
			 * 横向滑动超过阈值时发送关闭广播
			 */
			if (Math.abs(moveX - startX) > 100) {
				Intent intent = new Intent(closeExpandlable);
				localBroadcastManager.sendBroadcast(intent);
				// Resets both positions after sending, so the next comparison measures from x = 0
				// instead of the original touch point.
				startX = 0;
				moveX = 0;
			}

		}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Sets pullRefresh before resetPager, so the request paths skip the loading cover and the
	 * listeners finish the pull indicator.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshview) {
		pullRefresh = true;
		resetPager();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshview) {
	}

	/**
	 * Destroys the Cordova web views when the fragment goes away, since removing them from the
	 * layout does not end their activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cordovaWebViewList != null && cordovaWebViewList.size() > 0) {
			for (CordovaWebView c : cordovaWebViewList) {
				c.handleDestroy();
			}
			return;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sends the home page statistics event only when the fragment is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("_title", "首页");
			CommonUtils.sendStatistics(map);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * When the fragment is shown again, it reloads if the session's community no longer matches
	 * the header, for example after another screen changed it.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("_title", "首页");
			CommonUtils.sendStatistics(map);
			if (!communityName_tv.getText().toString().trim()
					.equals(((BaseActivity) getActivity()).getUserSession().getCommunityName())) {
				resetPager();
				((MainActivity) getActivity()).loadUserData();
			}
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	// Plugin to call when activity result is received
		protected CordovaPlugin activityResultCallback = null;
		/**
		 * Saved into activityResultKeepRunning and set to false when a plugin starts an activity
		 * for a result.
		 */
		protected boolean keepRunning = true;
		protected boolean activityResultKeepRunning;

		@Override
		public ExecutorService getThreadPool() {
			// Lets Cordova plugins run background work on the host activity's executor.
			return ((BaseActivity) getActivity()).executor;
		}

		@Override
		public void setActivityResultCallback(CordovaPlugin plugin) {
		    this.activityResultCallback = plugin;
		}

		/**
		 * Records the plugin so onActivityResult can pass it the result. It then launches through
		 * the fragment, which sends the result to this fragment instead of only to the activity.
		 */
		@Override
		public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		    this.activityResultCallback = command;
		    this.activityResultKeepRunning = this.keepRunning;

		    if (command != null) {
		        this.keepRunning = false;
		    }

		    // Start activity
		    super.startActivityForResult(intent, requestCode);
		}
}
