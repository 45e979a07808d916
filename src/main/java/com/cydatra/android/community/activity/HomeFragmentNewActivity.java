package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cydatra.android.community.R;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.cache.CommunityConfigCache;
import com.cydatra.android.community.cache.MessageModelCache;
import com.cydatra.android.community.entity.ChannelItem;
import com.cydatra.android.community.entity.HomeItem;
import com.cydatra.android.community.app.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.LoadCommunityTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.model.HomeFragmentConfig;
import com.cydatra.android.community.model.MessageModel;
import com.cydatra.android.community.model.Order;
import com.cydatra.android.community.parser.DiscoverParser;
import com.cydatra.android.community.parser.IndexParser;
import com.cydatra.android.community.cache.CommunityCache;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.util.NetworkUtils;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.util.home.BannerAdapter;
import com.cydatra.android.community.util.home.DiscoverBinder;
import com.cydatra.android.community.util.home.IndexBinder;
import com.cydatra.android.community.util.store.UserStore;
import com.cydatra.android.community.widget.BannerIndicatorView;
import com.zuomj.android.util.ToastUtil;
import com.cydatra.android.community.widget.MyViewPager;

import android.content.Context;
import android.os.Message;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.UpdateDialogs;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主页面，含有主页、发现和我三个布局，
 * 切换导航时仅加载对应布局的数据
 */
public class HomeFragmentNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The action the push receiver is registered for. Broadcasts sent with it reach PushReceiver
	 * while this activity is alive.
	 */
	public static String pushAction = "com.cydatra.android.community.activity.home.push";

	/**
	 * 未读短信数目
	 */
	@ViewInject(id = R.id.number_tv)
	public static TextView numberTv;
	@ViewInject(id = R.id.meMsgNumber_layout)
	public static LinearLayout meMsgNumberLayout;
	@ViewInject(id = R.id.meMsg_layout)
	public static LinearLayout meMsgLayout;
	@ViewInject(id = R.id.me_new_sms_number_tv)
	public static TextView meNewSmsNumberTv;
	@ViewInject(id = R.id.community_new_sms_number_tv)
	public static TextView communityNewSmsNumberTv;
	@ViewInject(id = R.id.community_new_sms_tv)
	public static TextView communityNewSmsTv;

	/**
	 * 我的内容布局
	 */
	@ViewInject(id = R.id.content_me_layout)
	private LinearLayout contentMeLayout;

	@ViewInject(id = R.id.index_scroll)
	private ScrollView indexScroll;
	@ViewInject(id = R.id.discoverScroll)
	private ScrollView discoverScroll;

	/**
	 * 主页导航布局
	 */
	@ViewInject(id = R.id.index_layout)
	private LinearLayout indexLayout;
	/**
	 * 发现导航布局
	 */
	@ViewInject(id = R.id.discover_layout)
	private FrameLayout discoverLayout;
	/**
	 * 我导航布局
	 */
	@ViewInject(id = R.id.me_layout)
	private FrameLayout meLayout;

	@ViewInject(id = R.id.index_tv)
	private TextView indexTv;

	@ViewInject(id = R.id.discover_tv)
	private TextView discoverTv;

	@ViewInject(id = R.id.me_tv)
	private TextView meTv;

	/**
	 * 小区名称布局
	 */
	@ViewInject(id = R.id.communityName_layout)
	private LinearLayout communityNameLayout;

	/**
	 * 小区名称文本
	 */
	@ViewInject(id = R.id.communityName_tv)
	private TextView communityNameTv;

	/**
	 * 搜索图标
	 */
	@ViewInject(id = R.id.home_search_iv)
	private ImageView homeSearchIv;

	/**
	 * 当前页面标识
	 */
	private int currentTab = 0;
	/**
	 * 首页
	 */
	private final int TAB_INDEX = 0;
	/**
	 * 发现
	 */
	private final int TAB_DISCOVER = 1;
	/**
	 * 我
	 */
	private final int TAB_ME = 2;

	/** banner的适配器 */
	BannerAdapter bannerAdapter;

	/** banner轮播线程 */
	private ScheduledExecutorService bannerScheduler;
	/** banner轮播任务 */
	private BannerRotateTask bannerTask;

	/** 当前小区信息 */
	Community community;

	/** 当前小区编码 */
	private String communityCode;

	/** 显示的Banner列表 */
	private List<HomeItem> topBanners = new ArrayList<HomeItem>();

	boolean indexLoaded = false;
	boolean discoverLoaded = false;
	boolean meLoaded = false;
	boolean promotionLoaded = false;

	/**
	 * 用户头像存储路径
	 */
	private String headImagePath;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	@ViewInject(id = R.id.gallery_index)
	MyViewPager indexGallery;
	@ViewInject(id = R.id.index_banner_indicator)
	private ImageView bannerIndicatorIv;
	/** 首页轮播广告图提示 */
	private BannerIndicatorView bannerIndicatorView;
	@ViewInject(id = R.id.index_banner_indicator_layout)
	private LinearLayout bannerIndicatorLayout;
	@ViewInject(id = R.id.index_items_layout)
	LinearLayout itemsLayout;
	@ViewInject(id = R.id.index_bottom_channels)
	LinearLayout bottomChannelsLayout;
	@ViewInject(id = R.id.index_middle_banners)
	LinearLayout middleBannersLayout;

	/**
	 * 订单总布局
	 */
	@ViewInject(id = R.id.order_total_layout)
	LinearLayout orderTotalLayout;
	/**
	 * 订单布局隐藏显示iv
	 */
	@ViewInject(id = R.id.icon_order_controller_iv)
	ImageView orderControllerIv;

	/**
	 * 订单布局内容填充
	 */
	@ViewInject(id = R.id.order_layout)
	RelativeLayout orderLayout;
	/**
	 * 滚动图片布局
	 */
	@ViewInject(id = R.id.total_gallery_layout)
	private RelativeLayout totalGalleryLayout;

	@ViewInject(id = R.id.gallery_discover)
	LinearLayout discoverGallery;
	@ViewInject(id = R.id.item_layout)
	LinearLayout discoverItemLayout;
	/**
	 * 搜索图标
	 */
	@ViewInject(id = R.id.discover_search_iv)
	private ImageView discoverSearchIv;
	@ViewInject(id = R.id.discoverMsgNumber_layout)
	LinearLayout discoverMsgNumberLayout;
	@ViewInject(id = R.id.discoverNumber_tv)
	TextView discoverNumberTv;

	/**
	 * 用户名称
	 */
	@ViewInject(id = R.id.user_name_tv)
	private TextView userNameTv;
	@ViewInject(id = R.id.my_order_label_tv)
	private TextView myOrderLabelTv;
	@ViewInject(id = R.id.my_recommend_label_tv)
	private TextView myRecommendLabelTv;
	@ViewInject(id = R.id.store_open_label_tv)
	private TextView storeOpenLabelTv;
	@ViewInject(id = R.id.promotion_label_tv)
	TextView promotionLabelTv;
	@ViewInject(id = R.id.me_quan_label_tv)
	private TextView meQuanLabelTv;
	@ViewInject(id = R.id.points_tv)
	TextView pointsTv;
	@ViewInject(id = R.id.my_message_label_tv)
	private TextView myMessageLabelTv;
	/**
	 * 用户头像
	 */
	@ViewInject(id = R.id.user_image_iv)
	private ImageView userImageIv;
	/**
	 * 头像遮罩背景
	 */
	@ViewInject(id = R.id.cover_bg)
	private ImageView coverBg;
	/**
	 * 用户信息填充布局
	 */
	@ViewInject(id = R.id.userInfo_layout)
	private RelativeLayout userInfoLayout;

	/**
	 * 我的订单布局
	 */
	@ViewInject(id = R.id.my_order_layout)
	private LinearLayout myOrderLayout;
	/**
	 * 券布局
	 */
	@ViewInject(id = R.id.me_coupons_layout)
	private LinearLayout meCouponsLayout;
	/**
	 * 个人来开店布局
	 */
	@ViewInject(id = R.id.my_store_layout)
	private LinearLayout myStoreLayout;
	/**
	 * 我主页促销布局显示
	 */
	@ViewInject(id = R.id.promotion_layout)
	LinearLayout promotionLayout;

	/**
	 * 更多布局
	 */
	@ViewInject(id = R.id.more_layout)
	private LinearLayout moreLayout;
	
	@ViewInject(id=R.id.layoutHotline)
	private LinearLayout hotlineLayout;
	@ViewInject(id = R.id.community_notice_layout)
	private LinearLayout communityNoticeLayout;
	/**
	 * 我的消息布局
	 */
	@ViewInject(id = R.id.my_message_layout)
	private LinearLayout myMessageLayout;
	/**
	 * 我的小区
	 */
	@ViewInject(id = R.id.my_community_layout)
	private LinearLayout myCommunityLayout;
	@ViewInject(id = R.id.poins_layout)
	LinearLayout pointsLayout;

	@ViewInject(id = R.id.content_index_layout)
	private LinearLayout contentIndexLayout;

	@ViewInject(id = R.id.content_discover_layout)
	private LinearLayout contentDiscoverLayout;

	/**
	 * 发现icon
	 */
	@ViewInject(id = R.id.discover_label_tv)
	private ImageView discoverLabelIv;
	/**
	 * 我的文字
	 */
	@ViewInject(id = R.id.me_label_tv)
	private TextView meLabelTv;
	/**
	 * 首页文字
	 */
	@ViewInject(id = R.id.index_label_tv)
	private TextView indexLabelTv;

	private void bindTabListeners() {
		indexLayout.setOnClickListener(new IndexTabClick(this));
		discoverLayout.setOnClickListener(new DiscoverTabClick(this));
		meLayout.setOnClickListener(new MeTabClick(this));
	}

	private void bindTitleListeners() {
		communityNameLayout.setOnClickListener(new CommunityNameClick(this));
		homeSearchIv.setOnClickListener(new SearchClick(this));
		orderControllerIv.setOnClickListener(new OrderControllerClick(this));
	}

	private void bindSearchListener() {
		discoverSearchIv.setOnClickListener(new DiscoverSearchClick(this));
	}

	private void bindMeListeners() {
		userNameTv.setOnClickListener(new UserNameClick(this));
		userImageIv.setOnClickListener(new AvatarClick(this));
		myOrderLayout.setOnClickListener(new MyOrderClick(this));
		myStoreLayout.setOnClickListener(new MyStoreClick(this));
		moreLayout.setOnClickListener(new MoreClick(this));
		userInfoLayout.setOnClickListener(new UserInfoClick(this));
		meCouponsLayout.setOnClickListener(new CouponsClick(this));
		communityNoticeLayout.setOnClickListener(new NoticeClick(this));
		myMessageLayout.setOnClickListener(new MyMessageClick(this));
		myCommunityLayout.setOnClickListener(new MyCommunityClick(this));
		hotlineLayout.setOnClickListener(new HotlineClick(this));
	}

	private void selectIndexTab() {
		Resources resources = getResources();

		indexTv.setTextColor(resources.getColor(R.color.darkgray3));
		discoverTv.setTextColor(resources.getColor(R.color.darkgray));
		meTv.setTextColor(resources.getColor(R.color.darkgray));

		indexLabelTv.setBackgroundResource(R.drawable.icon_home_index_selected);
		discoverLabelIv.setImageResource(R.drawable.icon_home_discover_normal);
		meLabelTv.setBackgroundResource(R.drawable.icon_home_me_normal);

		contentIndexLayout.setVisibility(View.VISIBLE);
		contentDiscoverLayout.setVisibility(View.GONE);
		contentMeLayout.setVisibility(View.GONE);
	}

	private void selectDiscoverTab() {
		Resources resources = getResources();

		indexTv.setTextColor(resources.getColor(R.color.darkgray));
		discoverTv.setTextColor(resources.getColor(R.color.darkgray3));
		meTv.setTextColor(resources.getColor(R.color.darkgray));

		indexLabelTv.setBackgroundResource(R.drawable.icon_home_index_normal);
		discoverLabelIv.setImageResource(R.drawable.icon_home_discover_selected);
		meLabelTv.setBackgroundResource(R.drawable.icon_home_me_normal);

		contentIndexLayout.setVisibility(View.GONE);
		contentDiscoverLayout.setVisibility(View.VISIBLE);
		contentMeLayout.setVisibility(View.GONE);
	}

	private void selectMeTab() {
		Resources resources = getResources();

		indexTv.setTextColor(resources.getColor(R.color.darkgray));
		discoverTv.setTextColor(resources.getColor(R.color.darkgray));
		meTv.setTextColor(resources.getColor(R.color.darkgray3));

		indexLabelTv.setBackgroundResource(R.drawable.icon_home_index_normal);
		discoverLabelIv.setImageResource(R.drawable.icon_home_discover_normal);
		meLabelTv.setBackgroundResource(R.drawable.icon_home_me_selected);

		contentIndexLayout.setVisibility(View.GONE);
		contentDiscoverLayout.setVisibility(View.GONE);
		contentMeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新我的页面数据及消息提示数量
	 */
	private void refreshData() {
		refreshUserHeader();
		refreshAvatar();
		refreshScore();
		loadMessageCount();
	}

	private void refreshUserHeader() {
		UserSession session = UserSession.getInstance(this);
		Resources resources = getResources();

		if (session.getLoginState() == 1) {
			String userName = StringUtils
					.nullToEmpty(session.getUserName());
			// Store state 1 selects the shop-manager title. Any other value, and the logged-out
			// state, show the phone-shop title.
			if (1 == session.getStoreState()) {
				storeOpenLabelTv.setText(R.string.title_shop_manager);
			} else {
				storeOpenLabelTv.setText(R.string.title_phone_shop);
			}
			userNameTv.setText(userName);
			
			myOrderLabelTv.setTextColor(resources.getColor(R.color.darkgray3));
			myRecommendLabelTv.setTextColor(resources
					.getColor(R.color.darkgray3));
			storeOpenLabelTv
					.setTextColor(resources.getColor(R.color.darkgray3));
			myMessageLabelTv
					.setTextColor(resources.getColor(R.color.darkgray3));
			meQuanLabelTv.setTextColor(resources.getColor(R.color.darkgray3));
		} else {
			userNameTv.setText(getString(R.string.tv_text_login_register));
			myOrderLabelTv.setTextColor(resources.getColor(R.color.darkgray));
			myRecommendLabelTv.setTextColor(resources
					.getColor(R.color.darkgray));
			storeOpenLabelTv.setTextColor(resources.getColor(R.color.darkgray));
			meQuanLabelTv.setTextColor(resources.getColor(R.color.darkgray));
			myMessageLabelTv.setTextColor(resources.getColor(R.color.darkgray));
			storeOpenLabelTv.setText(R.string.title_phone_shop);
		}
	}

	private void refreshAvatar() {
		UserSession session = UserSession.getInstance(this);

		// The saved head image is used only when logged in and the file both exists and decodes.
		// Otherwise the default icon is shown.
		if (session.getLoginState() == 1) {
			File headFile = new File(headImagePath);
			if (headFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(headImagePath);
				if (bitmap == null) {
					userImageIv.setImageResource(R.drawable.icon_user_new_login);
				} else {
					userImageIv.setImageBitmap(bitmap);
					// The cover background is shown only over a successfully decoded photo.
					// Logging out hides it again.
					coverBg.setVisibility(View.VISIBLE);
				}
			} else {
				userImageIv.setImageResource(R.drawable.icon_user_new_login);
			}
		} else {
			userImageIv.setImageResource(R.drawable.icon_user_new_login);
			coverBg.setVisibility(View.GONE);
		}
	}

	private void refreshScore() {
		// Points are only fetched for a logged-in user (login state 1); otherwise the points row
		// is hidden and no request is made.
		if (getUserSession().getLoginState() != 1) {
			pointsLayout.setVisibility(View.GONE);
			return;
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("communityCode", communityCode);
		map.put("userCode", UserSession.getInstance(this).getUserCode());
		HttpRequest request = new HttpRequest(
				"http://data.service.example/gateway/user/score", map);
		HttpTask task = new HttpTask(this, -1, 0, 0,
				new ScoreCallback(this));
		task.execute(request);
	}

	private void loadPromotion() {
		ToastUtil.debug("communityCode = " + communityCode);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityCode", communityCode);
		HttpRequest request = new HttpRequest(
				"http://data.service.example/gateway/promotion", params);
		HttpTask task = new HttpTask(this, -1, 0, 0,
				new PromotionCallback(this));
		task.execute(request);
	}

	final void openMyFile() {
		// Logged-out users are sent to login instead of the file screen.
		if (getUserSession().getLoginState() == 1) {
			startActivity(new Intent(this, MyFileActivity.class));
		} else {
			openLogin();
		}
	}

	private void openLogin() {
		Intent intent = new Intent(this, UserLoginNewActivity.class);
		// The community code is added only when a community is known. Without one, the login
		// screen gets no COMMUNITY_CODE extra.
		intent.putExtra("loginModel", 2);
		if (null != community) {
			intent.putExtra("COMMUNITY_CODE", community.getCode());
		}
		startActivityInGroup("USER_LOGIN", intent);
	}

	/**
	 * Returns the date of the latest message in cache 20, or "" when that cache has no message.
	 */
	private String getLastMessageDate() {
		MessageModelCache cache = (MessageModelCache) CacheManager.getInstance(this)
				.getCache(20);
		MessageModel m = cache.getLatest();
		if (null != m) {
			return m.getDate();
		} else {
			return "";
		}
	}

	/**
	 * method to load message counts.
	 */
	final void loadMessageCount() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// If no community is set yet, one is rebuilt from CommunityCache. Only the code and
			// coordinates are copied, not the name.
			if (null == community) {
				Community c = CommunityCache.getCommunity(this);
				if (null != c) {
					community = new Community();
					community.setCode(c.getCode());
					community.setLatitude(c.getLatitude());
					community.setLongitude(c.getLongitude());
				}
			}
			// If no community is known at all, the count request is sent without communityCode.
			if (null != community) {
				params.put("communityCode", community.getCode());
			}
			params.put("userCode", getUserSession().getUserCode());
			// The date of the newest cached message is sent, or an empty string when the cache
			// holds none.
			params.put("date", getLastMessageDate());
			HttpRequest request = new HttpRequest(
					"http://data.service.example/gateway/message/community/count", params);
			// Any exception while building or sending the count request is swallowed, so the
			// counts simply stay unchanged.
			HttpTask task = new HttpTask(this, -1, 0, 0,
                    new MessageCountCallback(this));
			task.execute(request);
		} catch (Exception ex) {
		}
	}

	private void loadOnNetwork() {
		// The community list is only fetched when a connection is available. Nothing in this
		// method retries later.
		if (NetworkUtils.isConnected(this)) {
			new LoadCommunityTask(this, new CommunityLoadCallback(this),
					false).execute();
		}
	}

	/**
	 * method to set a community.
	 * 
	 * @param c
	 */
	private void setCommunity(Community c) {
		// With no community given, the one held by config cache 2 is used instead. Only its code,
		// name and coordinates are copied into a new Community.
		if (c == null) {
			ToastUtil.debug("HomeFragementNewActivity c == null ");
			CommunityConfigCache communityCache = (CommunityConfigCache) CacheManager
					.getInstance(this).getCache(2);
			Community communityConfig = communityCache.getCommunity();
			if (communityConfig == null) {
				ToastUtil.debug("HomeFragementNewActivity communityConfig == null ");
				// If both sources are empty, this returns early: community and communityCode stay
				// as they were, and the displayed name is not updated.
				return;
			} else {
				ToastUtil
						.debug("HomeFragementNewActivity communityConfig is not null ");
				this.community = new Community();
				this.community.setCode(communityConfig.getCode());
				this.community.setName(communityConfig.getName());
				this.community.setLongitude(communityConfig.getLongitude());
				this.community.setLatitude(communityConfig.getLatitude());
			}
		} else {
			this.community = c;
		}
		ToastUtil.debug("HomeFragementNewActivity c is not null ");
		communityCode = community.getCode();
		ToastUtil.debug("HomeFragementNewActivity communityName  "
				+ community.getName());
		showCommunityName(community);
	}

	/**
	 * method to show discover data.
	 * 
	 * @param ret
	 */
	@SuppressWarnings("rawtypes")
	private void showDiscoverData(Map<String, Object> ret) {
		List list = (List) ret.get("list");

		DiscoverBinder.bind(list, discoverGallery, discoverItemLayout, this);
	}

	/**
	 * method to load discover data.
	 */
	private void loadDiscover(boolean showLoadingMsg) {
		HomeFragmentConfig config = HomeFragmentConfig.getInstance(this);
		String json = config.getDiscoverData(communityCode, this);
		// Same pattern as loadIndex: an empty cache forces visible loading messages, while a cache
		// hit shows the cached list first and then refreshes it.
		if (StringUtils.isBlank(json)) {
			loadChannels(true);
		} else {
			Map<String, Object> ret = DiscoverParser.parse(json, this);
			showDiscoverData(ret);

			loadChannels(showLoadingMsg);
		}
	}

	/**
	 * 显示小区名称
	 * 
	 * @param c
	 */
	private void showCommunityName(Community c) {
		if (c == null) {
			// Shown when no community is known.
			communityNameTv.setText("未选择小区");
		} else {
			String name = StringUtils
					.nullToEmpty(c.getName());
			// Names longer than 10 characters are cut. For example, a 12-character name shows its
			// first 10 characters followed by "...". A null name shows as empty.
			if (name.length() > 10) {
				name = name.substring(0, 10) + "...";
			}
			communityNameTv.setText(name);
		}
	}

	/**
	 * method to show index data.
	 * 
	 * @param ret
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void showIndexData(Map<String, Object> ret) {
        totalGalleryLayout.setVisibility(View.VISIBLE);
		List<HomeItem> topBannerList = (List<HomeItem>) ret
				.get("topBannerList");
		// Without a top banner list, banners are bound with null and no rotation is started.
		// topBanners keeps its previous content.
		if (topBannerList == null) {
			IndexBinder.bindBanners(null, indexGallery, bannerAdapter, this);
		} else {
			// The stored list is the one the rotation task is built from in startBannerRotation.
			this.topBanners = topBannerList;

			IndexBinder.bindBannersWithIndicator(this.topBanners, indexGallery, bannerAdapter,
					bannerIndicatorView, bannerIndicatorIv,
					bannerIndicatorLayout, this);

			startBannerRotation();
		}

		// items
		List items = (List) ret.get("channelList");
		IndexBinder.bindChannels(items, itemsLayout, this);

		// 底部广告图片
		List bottomBannerList = (List) ret
				.get("bottomBannerList");
		IndexBinder.bindBottomBanners(bottomBannerList, bottomChannelsLayout, this);

		// 中部广告图片
		List middleBannerList = (List) ret
				.get("middleBannerList");
		IndexBinder.bindMiddleBanners(middleBannerList, middleBannersLayout, this);
	}

	/**
	 * 获取发现页的channel列表
	 */
	private void loadChannels(boolean showLoadingMsg) {
		// -1 is passed in place of both message resources when showLoadingMsg is false.
		int msgLoading = -1;
		int loadFailedMsg = -1;
		if (showLoadingMsg) {
			msgLoading = R.string.message_loading;
			loadFailedMsg = R.string.message_loading_fail;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("communityCode", communityCode);
		HttpRequest request = new HttpRequest(
				"http://data.service.example/gateway/channels", params);
		HttpTask task = new HttpTask(this, msgLoading, 0, loadFailedMsg,
				new ChannelsCallback(this));
		task.execute(request);
	}

	/**
	 * 加载首页入口数据
	 */
	private void loadEntries(boolean showLoadingMsg, boolean fromChannel) {
		int msgLoading = -1;
		int loadFailedMsg = -1;
		if (showLoadingMsg) {
			msgLoading = R.string.message_loading;
			loadFailedMsg = R.string.message_loading_fail;
		}

		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("communityCode", communityCode);
			HttpRequest request = new HttpRequest(
					"http://data.service.example/gateway/entries", params);
			// fromChannel is passed through unchanged to EntriesCallback.
			HttpTask task = new HttpTask(this, msgLoading, 0, loadFailedMsg,
					new EntriesCallback(this, fromChannel));
			task.execute(request);
		} catch (Exception ex) {
		}
	}

	/**
	 * The views are bound by setContentView; the banner indicator draws its dots into the
	 * indicator layout.
	 */
	private void initData() {
		bannerIndicatorView = new BannerIndicatorView(this);
	}

	/** The head image is kept in the files directory. */
	private void initEnvironment() {
		new File(headImagePath).getParentFile().mkdirs();
	}
	
	private void initViews() {
		screenWidth = StringUtils.getScreenWidth(this);

		headImagePath = getFilesDir().getAbsolutePath() + File.separator
				+ "headImage.png";

		initEnvironment();

		indexScroll.setVerticalScrollBarEnabled(false);
		discoverScroll.setVerticalScrollBarEnabled(false);

		// set image size
		int height = screenWidth * 9 / 32;

		ViewGroup.LayoutParams galleryParams = indexGallery.getLayoutParams();
		galleryParams.height = height;
		indexGallery.setLayoutParams(galleryParams);

		// The outer gallery layout gets the same height as the pager, so the indicator overlay
		// lines up with the images.
		ViewGroup.LayoutParams totalGalleryParams = totalGalleryLayout.getLayoutParams();
		totalGalleryParams.height = height;
		totalGalleryLayout.setLayoutParams(totalGalleryParams);

	}

	private void initServices() {
		// A failure to start push registration is swallowed, so the version check, receivers and
		// first load still run.
		try {
			// 注册个推
			PushManager.getInstance().initialize(this.getApplicationContext());
		} catch (Exception e) {
		}

		// 获取新的版本
		checkVersion();
		// 注册Receiver接收器
		registerSearchReceiver();
		// Both receivers registered here are unregistered in onDestroy.
		registerPushReceiver();

		// 小区信息
		loadCurrentCommunity();
		// 设置小区名称
		setCommunity(community);

		// 选中首页导航
		selectIndexTab();

		// 初始化index tab
		initTabs();

		// 处理外部连接调用
		handleIntent();
	}

	private void bindListeners() {
		bindTabListeners();
		bindTitleListeners();
		bindSearchListener();
		bindMeListeners();
	}

	private void handleIntent() {
		// The title and action extras of the launching intent are opened in the same way as
		// channel clicks.
		Intent intent = getIntent();
		StringUtils
				.openAction(intent.getStringExtra("title"),
						intent.getStringExtra("action"), this);
	}

	private void loadCurrentCommunity() {
		community = CommunityCache
				.getCommunity(this);
	}

	/**
	 * 获取新的版本
	 */
	private void checkVersion() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			// The version check sends the device type and the installed version code. Any failure
			// while building or sending it is ignored.
			map.put("deviceType", "Android");
			int versionCode = StringUtils
					.getVersionCode(this);
			map.put("versionCode", versionCode);
			HttpRequest request = new HttpRequest(
					"http://data.service.example/gateway/app/version/check", map);
			HttpTask task = new HttpTask(this, -1, 0, 0,
					versionCallback);
			task.execute(request);
		} catch (Exception e) {
		}
	}

	private void initTabs() {
		// 创建并绑定Banner适配器
		createBannerAdapter();

		// 加载首页数据
		loadIndex(false, false);
	}

	private void createBannerAdapter() {
		bannerAdapter = new BannerAdapter(indexGallery);
	}

	/**
	 * 启动首页轮播图的自动滚动
	 */
	private void startBannerRotation() {
		try {
			List<HomeItem> banners = topBanners;
			MyViewPager view = indexGallery;

			if (!StringUtils.isEmpty(banners)
					&& banners.size() > 1) {
				bannerScheduler = Executors.newSingleThreadScheduledExecutor();
				bannerTask = new BannerRotateTask(this, view, banners,
						view.getCurrentItem());
				// The first advance is after 3 s, and each later one 3 s after the previous run
				// ends (fixed delay, not fixed rate).
				bannerScheduler.scheduleWithFixedDelay(bannerTask, 3, 3,
						TimeUnit.SECONDS);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 停止首页滚动图的滚动任务
	 */
	final void stopBannerRotation() {
		try {
			if (null != bannerScheduler) {
				// shutdownNow interrupts the running task, and the executor cannot be restarted.
				// startBannerRotation always builds a new one.
				bannerScheduler.shutdownNow();
			}
		} catch (Exception e) {
		}
	}

	/** search receiver */
	private BroadcastReceiver searchReceiver = new SearchReceiver(this);
	/** 推送接收器 */
	private BroadcastReceiver pushReceiver = new PushReceiver(this);

	private void registerSearchReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SearchCommunityActivity.ACTION_COMMUNITY_SELECTED);
		registerReceiver(searchReceiver, filter);
	}

	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(pushAction);
		registerReceiver(pushReceiver, filter);
	}

	/**
	 * method to load the latest order.
	 */
	private void loadLatestOrder() {
		UserSession session = UserSession.getInstance(this);
		// A logged-out user gets no order request, and the latest-order block is hidden.
		if (session.getLoginState() != 1) {
			orderLayout.setVisibility(View.GONE);
			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userCode", session.getUserCode());
			HttpRequest request = new HttpRequest(
					"http://data.service.example/gateway/order/latestOrder", map);
			HttpTask task = new HttpTask(this, -1, 0, -1,
					new LatestOrderCallback(this));
			task.execute(request);
		}
	}

	/**
	 * 切换选项卡
	 */
	public void switchTab(int tab) {
		// Tapping the tab that is already showing does nothing, so it neither reloads nor
		// flickers. currentTab starts at TAB_INDEX, which matches the tab that initServices
		// selects at startup.
		if (currentTab == tab) {
			return;
		}

		currentTab = tab;
		// 选择对应的tab，并切换内容布局
		if (tab == TAB_INDEX) {
			selectIndexTab();

			// 页面没有加载时去加载内容数据
			if (!indexLoaded) {
				loadIndex(true, false);
			}
		} else if (TAB_DISCOVER == tab) {
			selectDiscoverTab();

			// 页面没有加载时去加载内容数据
			if (!discoverLoaded) {
				loadDiscover(false);
			}
		} else if (TAB_ME == tab) {
			selectMeTab();

			// 页面没有加载时去加载内容数据
			if (!meLoaded) {
				loadPromotion();
			}

			// The "me" tab refreshes the user header, avatar, points and message count on every
			// visit, not only the first one.
			refreshData();
		}
	}

	/**
	 * 清理未读提示数
	 * 
	 * @param infoType
	 */
	public void clearUnread(String infoType) {
		try {
			UserSession session = getUserSession();
			// Only the literal values "mail" and "boardcast" clear a single counter. Any other
			// value, including null, clears both. Comparing from the literal side keeps a null
			// infoType from throwing.
			if ("mail".equals(infoType)) {
				session.setUnreadMailCount(0);
			} else if ("boardcast".equals(infoType)) {
				session.setUnreadBroadcastCount(0);
			} else {
				session.setUnreadBroadcastCount(0);
				session.setUnreadMailCount(0);
			}
			// The session is saved and then stored in UserStore as well.
			getUserSession().save(this);
			UserStore.store(session);
		} catch (Exception ex) {
		}
	}

	/**
	 * 加载首页数据
	 */
	public void loadIndex(boolean showLoadingMsg, boolean fromChannel) {
		HomeFragmentConfig config = HomeFragmentConfig.getInstance(this);
		String json = config.getIndexData(communityCode, this);
		// With no cached index JSON, the screen has nothing to show. The loading and failure
		// messages are therefore always requested, whatever showLoadingMsg says.
		if (StringUtils.isBlank(json)) {
			loadEntries(true, fromChannel);
		} else {
			Map<String, Object> ret = IndexParser.parse(json, this);
			showIndexData(ret);

			loadEntries(showLoadingMsg, fromChannel);
		}
	}
	

	// //////////////////////////////////////////////////////////
	// Click event handler
	// //////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.weixin_layout == v.getId()) {
			shareToWeixin();
		} else if (R.id.xinlang_layout == v.getId()) {
			shareToWeibo();
		} else if (R.id.friendCircle_layout == v.getId()) {
			shareToFriendCircle();
		} else if (R.id.item_nine_grid == id) { // 首页的频道
			ChannelItem item = (ChannelItem) v.getTag();
			// A channel marked as the discover channel switches tabs inside this activity instead
			// of opening its action.
			if (item.isDiscoverChannel()) {
				switchTab(TAB_DISCOVER);
			} else {
				String url = item.getAction();
				StringUtils.openAction(item.getTitle(), url, this);
			}
		} else if (R.id.item_index == id) { // 首页条目

			HomeItem item = (HomeItem) v.getTag();
			if (null != item) {
				String url = item.getAction();
				StringUtils.openAction(item.getTitle(), url, this);
			}
		} else if (R.id.order_item == id) {
			// Fast repeated taps on an order are ignored, so the pay or detail screen cannot open
			// twice.
			if (StringUtils.isFastClick()) {
				return;
			}

			Order o = (Order) v.getTag();
			if (null != o) {
				// Status 10 goes to payment with the order's pay method, and every other status
				// opens the order detail.
				if (10 == o.getStatus()) { // 转到支付
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("WECHAT_PAY_CODE", o.getOrderCode());
					intent.putExtra("BACK_FLAG", true);
					intent.putExtra("PAY_METHOD", o.getPay());
					startActivityInGroup("HOME_ORDER_PAY", intent);
				} else { // 转向订单

					String code = o.getOrderCode();
					Intent intent = new Intent(this, OrderDetailActivity.class);
					intent.putExtra("orderCode", code);
					startActivity(intent);
				}
			}
		} else if (R.id.message_item_id == id) {
			MessageModel model = (MessageModel) v
					.getTag(R.id.message_item_id);
			if (null != model) {
				String action = model.getAction();
				StringUtils.openAction(
						model.getTitle(), action, this);
			}
		} else if (R.id.home_fragment_discover_channel_top == id
				|| R.id.home_fragment_discover_channel_bottom == id) {
			// Top and bottom discover channels are both read under the bottom view's tag key, so
			// the binder has to store both under that key.
			ChannelItem discoverChannel = (ChannelItem) v
					.getTag(R.id.home_fragment_discover_channel_bottom);

			if (null != discoverChannel) {
				String url = discoverChannel.getAction();
				StringUtils.openAction(discoverChannel.getTitle(), url, this);
			}
		} else if (R.id.banner1_iv == id || R.id.banner2_1_iv == id
				|| R.id.banner2_2_iv == id || R.id.banner3_1_iv == id
				|| R.id.banner3_2_iv == id || R.id.banner3_3_iv == id) {
			HomeItem item = (HomeItem) v.getTag();
			if (null != item) {
				String url = item.getAction();
				StringUtils.openAction(item.getTitle(), url, this);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_fragment_new);

		// 加载数据
		initData();
		// 初始化页面视图
		initViews();
		// 初始化服务以及相关的组件
		initServices();
		// 加载远程网络数据
		loadOnNetwork();
		// 绑定页面事件监听器
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopBannerRotation();

		// 取消注册receiver
		if (searchReceiver != null) {
			unregisterReceiver(searchReceiver);
		}
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 是否处理了事件 */
		boolean isHandled = false;

		// Back always exits the app and reports the key as handled, so the default back handling
		// never runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	@SuppressLint("HandlerLeak")
	Handler bannerHandler = new BannerHandler(this);

	@Override
	protected void onResume() {
		super.onResume();

		// The latest order and the "me" data are refreshed every time the activity returns to the
		// foreground, not only on the first tab switch.
		loadLatestOrder();
		refreshData();
	}

	private ResponseListener versionCallback = new VersionCallback(this);

	/**
	 * Shows the old home's home tab.
	 */
	static class IndexTabClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		IndexTabClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.switchTab(activity.TAB_INDEX);
		}
	}

	/**
	 * Shows the old home's discover tab.
	 */
	static class DiscoverTabClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		DiscoverTabClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.switchTab(activity.TAB_DISCOVER);
		}
	}

	/**
	 * Shows the old home's me tab.
	 */
	static class MeTabClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MeTabClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.switchTab(activity.TAB_ME);
		}
	}

	/**
	 * Opens the community search; a pick there is broadcast and reloads the home.
	 */
	static class CommunityNameClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		CommunityNameClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, SearchCommunityActivity.class));
		}
	}

	/**
	 * Opens the community search; a pick there is broadcast and reloads the home.
	 */
	static class MyCommunityClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MyCommunityClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, SearchCommunityActivity.class));
		}
	}

	/**
	 * Opens the community search; a pick there is broadcast and reloads the home.
	 */
	static class SearchClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		SearchClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, SearchCommunityActivity.class));
		}
	}

	/**
	 * Opens the community search; a pick there is broadcast and reloads the home.
	 */
	static class DiscoverSearchClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		DiscoverSearchClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, SearchCommunityActivity.class));
		}
	}

	/**
	 * Opens the user's file, or the login while logged out.
	 */
	static class UserNameClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		UserNameClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openMyFile();
		}
	}

	/**
	 * Opens the user's file, or the login while logged out.
	 */
	static class AvatarClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		AvatarClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openMyFile();
		}
	}

	/**
	 * Opens the user's file, or the login while logged out.
	 */
	static class UserInfoClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		UserInfoClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openMyFile();
		}
	}

	/**
	 * Opens the user's orders. Logged out, it opens the login instead.
	 */
	static class MyOrderClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MyOrderClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.getUserSession().getLoginState() == 1) {
				activity.startActivity(new Intent(activity, OrderListActivity.class));
			} else {
				activity.openMyFile();
			}
		}
	}

	/**
	 * Opens the user's shop management. Logged out, it opens the login instead.
	 */
	static class MyStoreClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MyStoreClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.getUserSession().getLoginState() == 1) {
				activity.startActivity(new Intent(activity, ShopRegisterManagerActivity.class)
						.putExtra("userPhone", activity.getUserSession().getUserPhone()));
			} else {
				activity.openMyFile();
			}
		}
	}

	/**
	 * Opens the coupon package page. Logged out, it opens the login instead.
	 */
	static class CouponsClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		CouponsClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.getUserSession().getLoginState() == 1) {
				CommonUtils.handleUrl("券包",
						"xqwy://web?url=http://m.community.example/mobile/html/ticket-package.html", activity, null);
			} else {
				activity.openMyFile();
			}
		}
	}

	/**
	 * Clears the unread community notices and opens the message centre.
	 */
	static class NoticeClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		NoticeClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.clearUnread("boardcast");
			activity.startActivity(new Intent(activity, InfoActivity.class));
		}
	}

	/**
	 * Clears the unread mail and opens the message centre.
	 */
	static class MyMessageClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MyMessageClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.clearUnread("mail");
			activity.startActivity(new Intent(activity, InfoActivity.class));
		}
	}

	/**
	 * Opens the service centre with its hotline.
	 */
	static class HotlineClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		HotlineClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(activity, CustomServiceActivity.class));
		}
	}

	/**
	 * Opens the share dialog; its rows hand their clicks to the screen's share.
	 */
	static class MoreClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		MoreClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.shareDialog = StringUtils.showShareDialog(activity, false, false, true, false);
		}
	}

	/**
	 * Folds or unfolds the latest order.
	 */
	static class OrderControllerClick implements View.OnClickListener {
		final HomeFragmentNewActivity activity;

		OrderControllerClick(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			boolean shown = activity.orderTotalLayout.getVisibility() == View.VISIBLE;
			activity.orderTotalLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
			activity.orderControllerIv.setRotation(shown ? 180 : 0);
		}
	}

	/**
	 * Shows the user's points from /user/score.
	 */
	static class ScoreCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		ScoreCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				activity.pointsTv.setText(String.valueOf(reply.getJSONObject("data").optInt("score")));
				activity.pointsLayout.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Shows the community's promotion from /promotion on the me tab; the tab counts as loaded then.
	 */
	static class PromotionCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		PromotionCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				String title = reply.getJSONObject("data").optString("title");
				activity.promotionLabelTv.setText(title);
				activity.promotionLayout.setVisibility(StringUtils.isBlank(title) ? View.GONE : View.VISIBLE);
				activity.promotionLoaded = true;
				activity.meLoaded = true;
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Shows the unread mail and community notices that /message/community/count reports after the
	 * latest counted message, keeps them in the session and the answer's date as the latest message.
	 */
	static class MessageCountCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		MessageCountCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				JSONObject data = reply.getJSONObject("data");
				int mail = data.optInt("mailCount");
				int broadcast = data.optInt("broadcastCount");
				UserSession session = activity.getUserSession();
				session.setUnreadMailCount(session.getUnreadMailCount() + mail);
				session.setUnreadBroadcastCount(session.getUnreadBroadcastCount() + broadcast);
				if (!StringUtils.isBlank(data.optString("date"))) {
					MessageModel latest = new MessageModel();
					latest.setDate(data.optString("date"));
					((MessageModelCache) CacheManager.getInstance(activity).getCache(20)).add(latest);
				}
				mail = session.getUnreadMailCount();
				broadcast = session.getUnreadBroadcastCount();
				HomeFragmentNewActivity.numberTv.setText(String.valueOf(mail + broadcast));
				HomeFragmentNewActivity.meMsgNumberLayout.setVisibility(mail + broadcast > 0 ? View.VISIBLE : View.GONE);
				HomeFragmentNewActivity.meNewSmsNumberTv.setText(mail > 0 ? String.valueOf(mail) : "");
				HomeFragmentNewActivity.communityNewSmsNumberTv.setText(broadcast > 0 ? String.valueOf(broadcast) : "");
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Keeps the /channels answer as the community's discover data and shows its channels.
	 */
	static class ChannelsCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		ChannelsCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				String code = activity.community == null ? null : activity.community.getCode();
				HomeFragmentConfig.getInstance(activity).saveDiscoverData(code, responseText, activity);
				DiscoverBinder.bind((List) DiscoverParser.parse(responseText, activity).get("list"),
						activity.discoverGallery, activity.discoverItemLayout, activity);
				activity.discoverLoaded = true;
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Keeps the /entries answer as the community's index data and shows its banners and channels;
	 * an index loaded from a channel is shown at once.
	 */
	static class EntriesCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		final boolean fromChannel;

		EntriesCallback(HomeFragmentNewActivity activity, boolean fromChannel) {
			this.activity = activity;
			this.fromChannel = fromChannel;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				String code = activity.community == null ? null : activity.community.getCode();
				HomeFragmentConfig.getInstance(activity).saveIndexData(code, responseText, activity);
				Map<String, Object> ret = IndexParser.parse(responseText, activity);
				activity.findViewById(R.id.total_gallery_layout).setVisibility(View.VISIBLE);
				IndexBinder.bindBanners((List) ret.get("topBannerList"), activity.indexGallery,
						activity.bannerAdapter, activity);
				IndexBinder.bindChannels((List) ret.get("channelList"), activity.itemsLayout, activity);
				IndexBinder.bindBottomBanners((List) ret.get("bottomBannerList"), activity.bottomChannelsLayout,
						activity);
				IndexBinder.bindMiddleBanners((List) ret.get("middleBannerList"), activity.middleBannersLayout,
						activity);
				activity.indexLoaded = true;
				if (fromChannel) {
					activity.switchTab(activity.TAB_INDEX);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Shows the user's latest order from /order/latestOrder; a tap pays or opens it.
	 */
	static class LatestOrderCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		LatestOrderCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				JSONObject data = reply.optJSONObject("data");
				if (data == null || data.length() == 0) {
					activity.orderLayout.setVisibility(View.GONE);
					return;
				}
				Order order = new Gson().fromJson(data.toString(), Order.class);
				TextView tv = new TextView(activity);
				tv.setId(R.id.order_item);
				tv.setText(order.getOrderCode() + "  ￥" + order.getTotalPrice());
				tv.setTag(order);
				tv.setOnClickListener(activity);
				activity.orderTotalLayout.removeAllViews();
				activity.orderTotalLayout.addView(tv);
				activity.orderLayout.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Offers the new version that /app/version/check reports, as the main screen does.
	 */
	static class VersionCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		VersionCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				JSONObject data = reply.getJSONObject("data");
				if (data.optBoolean("isNewVersion")) {
					if (data.optBoolean("isForceUpdate")) {
						UpdateDialogs.showForceUpdateDialog(activity, data.optString("newVersionUrl"),
								data.optString("newVersionName"), data.optString("releaseNote"));
					} else {
						UpdateDialogs.showUpdateDialog(activity, data.optString("newVersionUrl"),
								data.optString("newVersionName"), data.optString("releaseNote"));
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Keeps the community search's answer as the picked community's data.
	 */
	static class CommunityLoadCallback extends ResponseListener {
		final HomeFragmentNewActivity activity;

		CommunityLoadCallback(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(int taskCode, String responseText) {
			try {
				JSONObject reply = new JSONObject(responseText);
				if (!"SUCCESS".equals(reply.optString("code"))) {
					return;
				}
				if (activity.community != null) {
					HomeFragmentConfig.getInstance(activity).saveCommunityData(activity.community.getCode(),
							responseText, activity);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Hears a community picked in the search and builds the home anew for it.
	 */
	static class SearchReceiver extends BroadcastReceiver {
		final HomeFragmentNewActivity activity;

		SearchReceiver(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.recreate();
		}
	}

	/**
	 * Hears a push for the home and counts the unread messages again.
	 */
	static class PushReceiver extends BroadcastReceiver {
		final HomeFragmentNewActivity activity;

		PushReceiver(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.loadMessageCount();
		}
	}

	/**
	 * Moves the banners on by one each run, after the last back to the first, through the screen's
	 * banner handler on the main thread.
	 */
	static class BannerRotateTask implements Runnable {
		final HomeFragmentNewActivity activity;

		private final MyViewPager pager;

		private final List<HomeItem> banners;

		private int current;

		BannerRotateTask(HomeFragmentNewActivity activity, MyViewPager pager, List<HomeItem> banners, int current) {
			this.activity = activity;
			this.pager = pager;
			this.banners = banners;
			this.current = current;
		}

		@Override
		public void run() {
			current = (current + 1) % banners.size();
			activity.bannerHandler.obtainMessage(current, pager).sendToTarget();
		}
	}

	/**
	 * Shows the banner whose position a rotation task sends.
	 */
	static class BannerHandler extends Handler {
		final HomeFragmentNewActivity activity;

		BannerHandler(HomeFragmentNewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			((MyViewPager) msg.obj).setCurrentItem(msg.what);
		}
	}
}
