/*
 * Builds and runs the detail screen for a single store. onCreate sets the layout, then initData
 * registers a receiver for newly added comments, reads the current community code, sets up the
 * title bar, reads the store code and entry flag from the launching intent, submits a
 * StoreDetailCommand, loads the saved collect (top) state and posts a profile request. The
 * package-visible initShareStrings and show methods render from the shared store, comments and
 * priceDetails fields, using whatever those hold when called. Layout clicks arrive in onClick,
 * which flips top and topCancelled together and picks the matching StoreHelper request.
 */
package com.cydatra.android.community.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.cache.CommunityCache;
import com.cydatra.android.community.cache.StoreTypeCache;
import com.cydatra.android.community.entity.Discount;
import com.cydatra.android.community.app.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.db.StoreCollectDao;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.StoreDetailCommand;
import com.cydatra.android.community.model.Comment;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.model.Store;
import com.cydatra.android.community.model.StoreCollect;
import com.cydatra.android.community.util.DateUtils;
import com.cydatra.android.community.util.StoreHelper;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.widget.store.StoreBadgeHelper;
import com.cydatra.android.community.wxapi.WXEntryActivity;
import com.zuomj.android.task.TaskQueue;
import com.zuomj.android.util.webimage.WebImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so that layout views routed here by id land in onClick, which still
 * passes each click to the base activity first.
 */
public class StoreDetailActivity extends BaseActivity implements OnClickListener {
	@ViewInject(id = R.id.open_time_layout)
	private LinearLayout openTimeLayout;

	@ViewInject(id = R.id.address_layout)
	private LinearLayout addressLayout;

	@ViewInject(id = R.id.address_name_layout)
	private LinearLayout addressNameLayout;

	@ViewInject(id = R.id.address_name_tv)
	private TextView addressNameTv;

	@ViewInject(id = R.id.total_price_layout)
	private LinearLayout totalPriceLayout;

	@ViewInject(id = R.id.price_layout)
	private LinearLayout priceLayout;

	@ViewInject(id = R.id.price_item_layout)
	private LinearLayout priceItemLayout;

	@ViewInject(id = R.id.comment_layout)
	private LinearLayout commentLayout;

	@ViewInject(id = R.id.check_all_comment_layout)
	private LinearLayout checkAllCommentLayout;

	@ViewInject(id = R.id.comment_item_layout)
	private LinearLayout commentItemLayout;

	@ViewInject(id = R.id.noneOrderStoreHeaderInfo_layout)
	private LinearLayout noneOrderStoreHeaderInfoLayout;

	@ViewInject(id = R.id.noneOrderStoreLogo_iv)
	private WebImageView noneOrderStoreLogoIv;

	@ViewInject(id = R.id.orderNoStoreName_tv)
	private TextView orderNoStoreNameTv;

	@ViewInject(id = R.id.noneOrderStoreCommentNumber_tv)
	private TextView noneOrderStoreCommentNumberTv;

	@ViewInject(id = R.id.noneOrderStoreDialNumber_tv)
	private TextView noneOrderStoreDialNumberTv;

	@ViewInject(id = R.id.orderStoreHeaderInfo_layout)
	private LinearLayout orderStoreHeaderInfoLayout;

	@ViewInject(id = R.id.orderStoreBusinessStatus_tv)
	private TextView orderStoreBusinessStatusTv;

	@ViewInject(id = R.id.orderStoreStar_layout)
	private LinearLayout orderStoreStarLayout;

	@ViewInject(id = R.id.orderStoreLogo_iv)
	private WebImageView orderStoreLogoIv;

	@ViewInject(id = R.id.orderStoreName_tv)
	private TextView orderStoreNameTv;

	@ViewInject(id = R.id.ordreStoreSendPrice_tv)
	private TextView orderStoreSendPriceTv;

	@ViewInject(id = R.id.orderStoreSalesCount_tv)
	private TextView orderStoreSalesCountTv;

	@ViewInject(id = R.id.orderStoreSendSpeed_tv)
	private TextView orderStoreSendSpeedTv;

	@ViewInject(id = R.id.orderStoreDist_tv)
	private TextView orderStoreDistTv;

	/**
	 * Set only from the STORE_CODE extra; it keys the detail command, the collect lookup, the
	 * profile request and every intent this screen starts, so it must be read before any of them
	 * run.
	 */
	String storeCode;

	@ViewInject(id = R.id.discount_layout)
	private LinearLayout discountLayout;

	/**
	 * Each show method checks this for null before drawing, and onResume does too;
	 * initShareStrings and the correction and price intents use it as it stands.
	 */
	NStore store;

	/**
	 * Read by initShareStrings and openRoutePlan; the show methods keep the store name in a local
	 * of the same name and leave this field as it is.
	 */
	String storeName;

	/**
	 * Copied from the store in showStoreDetails; a zero here or in latitude is taken to mean the
	 * store has no coordinates, so no route click is set up.
	 */
	private double longitude;

	private double latitude;

	@ViewInject(id = R.id.video_layout)
	LinearLayout videoLayout;

	@ViewInject(id = R.id.discount_tv)
	private TextView discountTv;

	@ViewInject(id = R.id.storeMedia_layout)
	LinearLayout storeMediaLayout;

	@ViewInject(id = R.id.praiseNumber_tv)
	TextView praiseNumberTv;

	@ViewInject(id = R.id.description_layout)
	private LinearLayout descriptionLayout;

	@ViewInject(id = R.id.desc_tv)
	private TextView descTv;

	@ViewInject(id = R.id.dial_time_layout)
	private LinearLayout dialTimeLayout;

	@ViewInject(id = R.id.dial_layout)
	private LinearLayout dialLayout;

	/**
	 * Overwritten by readIntentExtras with the STORE_ENTRY_FLAG extra, which becomes null when the
	 * launching intent lacks it.
	 */
	String storeEntryFlag = Store.ENTRY_FLAG_HOME;

	// 是否已经收藏
	boolean top = false;

	// 取消收藏
	private boolean topCancelled = false;

	/**
	 * Kept newest first: the receiver and onActivityResult both insert at index 0 and then redraw
	 * the whole list.
	 */
	List<Comment> comments = new ArrayList<Comment>();

	/**
	 * Only the first three entries are drawn inline; the full list goes to PriceListActivity.
	 */
	List<PriceDetail> priceDetails = new ArrayList<PriceDetail>();

	private String communityCode = "";

	/**
	 * Both prefixes end in a space so a count can be appended directly, e.g. callPrefix plus 5
	 * gives "拨打 5".
	 */
	private String commentCountPrefix = "评论 ";

	private String callPrefix = "拨打 ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail_new);
		// The layout must be set before initViews and initData, since the injected views and
		// findViewById calls depend on it.
		initViews();
		initData();
		afterInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in initData, so each created instance unregisters
		// exactly what it registered.
		unregisterReceiver(receiver);
	}

	/**
	 * readIntentExtras has to run before executeStoreRequest, loadCollectState and loadProfile
	 * because all three read storeCode, and loadCommunity has to precede loadProfile, which sends
	 * communityCode.
	 */
	private void initData() {
		registerStoreReceiver();
		loadCommunity();
		initTitleBar();
		readIntentExtras();
		executeStoreRequest();
		loadCollectState();
		loadProfile(true);
	}

	private void registerStoreReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cydatra.android.community.activity.storedetail.addComemnt");
		// From TIRAMISU on, the flagged overload is available, and RECEIVER_NOT_EXPORTED keeps
		// other apps from delivering to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Initialised with the instance, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.cydatra.android.community.activity.storedetail.addComemnt".equals(action)) {
				Comment comment = (Comment) intent
						.getSerializableExtra("comment");
				// A broadcast without a comment extra is ignored and leaves the list untouched.
				if (comment != null) {
					comments.add(0, comment);
					StoreHelper.showComments(comments, commentItemLayout, true, 0,
							StoreDetailActivity.this);
				}
			}

		}
	};

	private void readIntentExtras() {
		// Also fills the inherited wxAppId from WXEntryActivity before any share dialog is opened.
		wxAppId = WXEntryActivity.APP_ID;
		storeCode = getIntent().getStringExtra("STORE_CODE");
		storeEntryFlag = getIntent().getStringExtra("STORE_ENTRY_FLAG");
	}

	private void afterInit() {
	}

	/**
	 * The views are bound by setContentView and the layout hands their clicks to onClick.
	 */
	private void initViews() {
	}

	private void loadCommunity() {
		Community community = CommunityCache.read(this);
		// With no cached community, communityCode keeps its initial empty value and is still sent
		// by loadProfile.
		if (community != null) {
			communityCode = community.getCode();
		}
	}

	private void loadCollectState() {
		StoreCollectDao dao = (StoreCollectDao) CacheManager.getInstance(this).getCache(17);
		List<StoreCollect> collects = dao.queryCollects(getLoginUser().getUserCode(),
				storeCode);
		// No saved record means not collected. Otherwise only the first record counts: an ADD or
		// NONE op type means collected, while any other type means a cancelled collect, which sets
		// topCancelled so the next top click restores it rather than adding a new one.
		if (StringUtils.isEmpty(collects)) {
			top = false;
		} else {
			StoreCollect storeCollect = collects.get(0);
			int opType = storeCollect.getOpType();
			if (StoreCollect.OPERATION_TYPE_ADD == opType || StoreCollect.OPERATION_TYPE_NONE == opType) {
				top = true;
			} else {
				top = false;
				topCancelled = true;
			}
		}
	}

	private void initTitleBar() {
		// 初始化标题与工具栏
		setLeftButton(R.drawable.button_back_black_selector, 0,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						StoreDetailActivity.this.finish();
					}
				});

		// 初始化工具栏
		setRightButton(R.drawable.icon_store_detail_opt, 0,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Opens the same share dialog, with the same flags, as a click on
						// share_layout.
						shareDialog = StringUtils.showShareDialog(StoreDetailActivity.this,
										false, true, false, false);

					}
				});
	}

	/**
	 * 加载商家详情
	 */
	private void executeStoreRequest() {
		// The command is queued on the shared TaskQueue and runs asynchronously, so nothing here
		// waits for the store data.
		StoreDetailCommand request = new StoreDetailCommand(StoreDetailActivity.this);
		request.setStoreCode(storeCode);
		request.setEntryFlag(storeEntryFlag);
		TaskQueue.getInstance().submit(request);
	}

	@Override
	protected void onResume() {
		// The displayed count is always derived from the store's value plus one, e.g. callNum 4
		// shows "拨打 5" and null shows "拨打 1", so repeated resumes never add more than one.
		if (needRefresh && store != null) {
			Long callNum = store.getCallNum();
			// 更新拨打次数
			noneOrderStoreDialNumberTv.setText(callPrefix + ((callNum != null ? callNum : 0L) + 1));
		}
		super.onResume();
	}

	/**
	 * Needs store to be non-null, since the phone is read from it first; a null phone becomes
	 * empty text. The weixin and friend-circle messages get STORE_NAME and STORE_PHONE replaced,
	 * while the weibo message is taken as is.
	 */
	final void initShareStrings() {

		String phone = StringUtils.nullToEmpty(this.store.getPhone1());
		// 初始化需要分享的 内容
		shareWeixinUrl = getString(R.string.share_store_by_weixin_url);
		shareWeixinTitle = getString(R.string.share_store_by_weixin_title);
		shareWeixinMessage = getString(R.string.share_store_by_weixin_message);
		shareWeixinMessage = shareWeixinMessage.replace("STORE_NAME",
				StringUtils.toDisplayName(storeName));
		shareWeixinMessage = shareWeixinMessage.replace("STORE_PHONE", phone);

		shareFriendCircleUrl = getString(R.string.share_store_by_friend_circle_url);
		shareFriendCircleTitle = getString(R.string.share_store_by_friend_circle_title);
		shareFriendCircleMessage = getString(R.string.share_store_by_friend_circle_message);
		shareFriendCircleMessage = shareFriendCircleMessage.replace(
				"STORE_NAME", StringUtils.toDisplayName(storeName));
		shareFriendCircleMessage = shareFriendCircleMessage.replace(
				"STORE_PHONE", phone);

		shareWeiboUrl = getString(R.string.share_store_by_weibo_url);
		shareWeiboTitle = getString(R.string.share_store_by_weibo_title);
		shareWeiboMessage = getString(R.string.share_store_by_weibo_message);
	}

	/**
	 * With no store, only the name view is hidden and the rest of the header is left untouched.
	 */
	final void showStoreHeader() {
		// 商家主要信息
		if (store != null) {

			orderStoreHeaderInfoLayout.setVisibility(View.VISIBLE);
			ImageView topIv = (ImageView) findViewById(R.id.top_iv);
			ImageView onSiteFlagIv = (ImageView) findViewById(R.id.onSiteFlagQuan_iv);
			ImageView recommIv = (ImageView) findViewById(R.id.recomm_iv);
			ImageView restIv = (ImageView) findViewById(R.id.icon_store_rest);
			// 处理角标
			StoreBadgeHelper.showBadges(store, topIv, onSiteFlagIv, recommIv, restIv);

			String storeName = store.getStoreName();
			if (StringUtils.isBlank(storeName)) {
				orderStoreNameTv.setVisibility(View.GONE);
			} else {
				orderStoreNameTv.setText(storeName + "");
			}

			// 已售
			orderStoreSalesCountTv.setText(store.getSalesCount() + "");

			// 平均送达时间
			orderStoreSendSpeedTv.setText(store.getOnSiteSpeed() + "");

			// The distance is treated as metres and divided by 1000, e.g. 1500 becomes 1.5 before
			// formatting.
			double distM = store.getDist();
			double distKm = distM * 1.0 / 1000;

			orderStoreDistTv.setText(StringUtils.formatDistance(distKm) + "");

			int sendFees = store.getSendFees();
			int onSiteFees = store.getOnSiteFees();

			orderStoreSendPriceTv.setText(StringUtils.formatFees(sendFees, onSiteFees));

			int businessStatus = store.getBusinessStatus();

			// Status 1 sets its text but then hides the label, so only status 2 or any other code
			// leaves visible text.
			if (1 == businessStatus) {
				orderStoreBusinessStatusTv.setText("营业中");
				orderStoreBusinessStatusTv.setVisibility(View.GONE);
			} else if (2 == businessStatus) {
				orderStoreBusinessStatusTv.setText("休息中，可预订");
			} else {
				orderStoreBusinessStatusTv.setText("暂停营业");
			}

			String logoImage = store.getLogo();
			String typeId = store.getId().getTypeId() + "";
			// A blank logo falls back to the store type's logo, looked up by the type id, under
			// the storetype path; otherwise the store's own logo goes under the storelogo path.
			if (StringUtils.isBlank(logoImage)) {
				String expandName = StringUtils.toResourcePath(StoreTypeCache
						.getInstance(this).getTypeLogo(typeId, this));
				orderStoreLogoIv.a(this,
						"http://data.community.example/res/storetype" + expandName,
						R.drawable.store_type_waiting);
			} else {
				String expandName = StringUtils.toResourcePath(logoImage);
				orderStoreLogoIv.a(
						this,
						"http://data.community.example/res/storelogo" + expandName,
						R.drawable.store_type_waiting);
			}
			// 评分
			StringUtils.showStars(store.getStars(), orderStoreStarLayout);
		} else {
			orderStoreNameTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Same structure as showStoreHeader, but for the header that shows call and comment counts
	 * instead of prices and ratings.
	 */
	final void showNoneOrderHeader() {
		if (store != null) {
			noneOrderStoreHeaderInfoLayout.setVisibility(View.VISIBLE);
			// 商家名
			String storeName = store.getStoreName();
			if (StringUtils.isBlank(storeName)) {
				orderNoStoreNameTv.setVisibility(View.GONE);
			} else {
				orderNoStoreNameTv.setText(storeName + "");
			}

			String logoImage = store.getLogo();
			String typeId = store.getId().getTypeId() + "";
			if (StringUtils.isBlank(logoImage)) {
				String expandName = StringUtils.toResourcePath(StoreTypeCache
						.getInstance(this).getTypeLogo(typeId, this));
				noneOrderStoreLogoIv.a(this,
						"http://data.community.example/res/storetype" + expandName,
						R.drawable.store_type_waiting);
			} else {
				String expandName = StringUtils.toResourcePath(logoImage);
				noneOrderStoreLogoIv
						.a(this,
								"http://data.community.example/res/storelogo"
										+ expandName,
								R.drawable.store_type_waiting);
			}

			// 拨打
			Long callNum = store.getCallNum();
			// A null, zero or negative count is shown as 0, e.g. callNum -1 shows "拨打 0".
			if (null != callNum && callNum > 0) {
				noneOrderStoreDialNumberTv.setText(callPrefix + callNum);
			} else {
				noneOrderStoreDialNumberTv.setText(callPrefix + 0);
			}

			// 评论
			Long commentNum = store.getCommentNum();
			if (null != commentNum && commentNum > 0) {

				noneOrderStoreCommentNumberTv.setText(commentCountPrefix
						+ store.getCommentNum());
			} else {
				noneOrderStoreCommentNumberTv.setText(commentCountPrefix + 0);
			}
		} else {
			orderNoStoreNameTv.setVisibility(View.GONE);
		}
	}

	/**
	 * With no store, all six sections are hidden; otherwise each section is shown only when its
	 * data is present.
	 */
	final void showStoreDetails() {
		// 商家详细
		if (store == null) {
			discountLayout.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
			dialTimeLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			totalPriceLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		} else {
			List<Discount> discountList = store.getDiscountList();
			if (!StringUtils.isEmpty(discountList)) {
				discountLayout.setVisibility(View.VISIBLE);
				// 取第一个
				Discount discount = discountList.get(0);
				discountTv.setText(discount.getTitle());
			} else {
				discountLayout.setVisibility(View.GONE);
			}

			String serviceDesc = store.getServiceDesc();
			if (StringUtils.isBlank(serviceDesc)) {
				descriptionLayout.setVisibility(View.GONE);
			} else {
				descTv.setText(serviceDesc);
				descriptionLayout.setVisibility(View.VISIBLE);
			}

			int onSiteFlag = store.getOnSiteFlag();
			// An onSiteFlag above 1 hides the dial row here and the price section further down; 0
			// or 1 shows both, subject to the other checks.
			if (onSiteFlag > 1) {
				dialLayout.setVisibility(View.GONE);
			} else {
				dialLayout.setVisibility(View.VISIBLE);

				dialLayout.setOnClickListener(new DialClickListener(this));
			}

			// 设置地址
			String address = store.getAddress();

			boolean addressNull = false;
			if (StringUtils.isBlank(address)) {
				addressNameTv
						.setText(R.string.tv_text_store_address);
				addressNull = true;
			} else {
				addressNameTv.setText(address + "");
			}

			longitude = store.getLongitude();
			latitude = store.getLatitude();

			// Without coordinates the address row shows only if there is address text, and it gets
			// no click listener; e.g. latitude 0 and a blank address hide the row entirely.
			if (0 == longitude || 0 == latitude) {
				// 无坐标，不能打开路线
				if (addressNull) {
					addressLayout.setVisibility(View.GONE);
				} else {
					addressLayout.setVisibility(View.VISIBLE);
					addressNameLayout.setVisibility(View.VISIBLE);
				}
			} else {
				addressLayout.setVisibility(View.VISIBLE);
				addressNameLayout.setVisibility(View.VISIBLE);

				addressLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// isFastClick drops a rapid repeat tap, so the route screen is not opened
						// twice.
						if (StringUtils.isFastClick()) {
							return;
						}
						openRoutePlan();
					}
				});

				addressNameLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (StringUtils.isFastClick()) {
							return;
						}
						openRoutePlan();
					}
				});
			}

			// This call decides openTimeLayout's visibility, and the check at the end of this
			// method reads that result, so it must stay before it.
			StoreHelper.showOpenTime(store, openTimeLayout,
					this);

			if (onSiteFlag > 1) {
				totalPriceLayout.setVisibility(View.GONE);
			} else {
				// 价格
				if (StringUtils.isEmpty(priceDetails)) {
					totalPriceLayout.setVisibility(View.GONE);
				} else {
					totalPriceLayout.setVisibility(View.VISIBLE);
					priceLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtils.isFastClick()) {
								return;
							}
							openPriceList(priceDetails);
						}
					});

					priceItemLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (StringUtils.isFastClick()) {
								return;
							}
							openPriceList(priceDetails);
						}
					});

					List<PriceDetail> subList = null;
					// subList returns a view backed by priceDetails, e.g. five entries draw only
					// indices 0 to 2, while the click handlers still pass the full list.
					if (priceDetails.size() >= 3) {
						subList = priceDetails.subList(0, 3);
					} else {
						subList = priceDetails;
					}
					StoreHelper.showPriceItems(subList, store,
							priceItemLayout, this);
				}
			}

			// 评论
			if (StringUtils.isEmpty(comments)) {
				commentLayout.setVisibility(View.GONE);
			} else {
				commentLayout.setVisibility(View.VISIBLE);
				// The listener is attached only when comments exist; onActivityResult attaches the
				// same one when the first local comment arrives.
				checkAllCommentLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (StringUtils.isFastClick()) {
							return;
						}

						Intent intent = new Intent(StoreDetailActivity.this,
								CommentActivity.class);
						intent.putExtra("storeCode", storeCode);
						startActivity(intent);
					}

				});

				StoreHelper.showComments(comments, commentItemLayout,
						true, 0,

						StoreDetailActivity.this);
			}

			// The dial-and-time block follows the open-time row's visibility, so it hides whenever
			// showOpenTime left that row GONE.
			if (View.GONE == openTimeLayout.getVisibility()) {
				dialTimeLayout.setVisibility(View.GONE);
			} else {
				dialTimeLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	final void openRoutePlan() {
		Intent intent = new Intent(StoreDetailActivity.this,
				RoutePlanActivity.class);
		// The address comes from the text view, so it carries whatever showStoreDetails put there,
		// including the placeholder string when the store has no address.
		intent.putExtra("storeAddress", addressNameTv
				.getText().toString());
		intent.putExtra("storeName", storeName);
		intent.putExtra("storeLng", longitude);
		intent.putExtra("storeLat", latitude);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; any other result is ignored here.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			String content = data.getStringExtra("content");
			if (!StringUtils.isBlank(content)) {
				// An empty list is replaced before the first insert, and the comment section is
				// made visible even if it was hidden earlier.
				if (StringUtils.isEmpty(comments)) {
					comments = new ArrayList<Comment>();
				}
				commentLayout.setVisibility(View.VISIBLE);
				// 评论页已把新评论发到服务器，这里先在本地显示
				Comment comment = new Comment();
				comment.setCommentDate(DateUtils.format(new Date(),
						"MM-dd"));
				comment.setContent(content);
				// The nickname is blank-checked, with "新业主" shown in its place; the comment date
				// uses the current day as MM-dd and the user image is marked LOCAL.
				comment.setUserName(StringUtils.isBlank(getLoginUser()
						.getNickName()) ? "新业主" : getLoginUser()
						.getNickName());
				comment.setUserImage("LOCAL");
				comments.add(0, comment);
				StoreHelper.showComments(comments, commentItemLayout,
						true, 0, this);
				checkAllCommentLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (StringUtils.isFastClick()) {
									return;
								}

								Intent intent = new Intent(
										StoreDetailActivity.this,
										CommentActivity.class);
								intent.putExtra("storeCode", storeCode);
								startActivity(intent);
							}

						});

				// The count is derived from the store's value plus one, e.g. commentNum 7 shows
				// "评论 8", and null shows "评论 1".
				if (null != store) {
					Long commentNum = store.getCommentNum();
					// 更新评论条数
					noneOrderStoreCommentNumberTv.setText(commentCountPrefix
							+ ((commentNum != null ? commentNum : 0L) + 1));
				}
			}
		}
	}

	private void openPriceList(List<PriceDetail> priceDetails) {
		Intent intent = null;
		// An empty list leaves intent null, so nothing is started; otherwise the code, the store
		// and the entry flag travel with the list.
		if (!StringUtils.isEmpty(priceDetails)) {
			intent = new Intent(this, PriceListActivity.class);
			intent.putExtra("priceList", (Serializable) priceDetails);
		}
		if (null != intent) {
			intent.putExtra("STORE_CODE", storeCode);
			intent.putExtra("STORE", store);
			intent.putExtra("STORE_ENTRY_FLAG", storeEntryFlag);
			startActivity(intent);
		}
	}

	/**
	 * Cancelled at the end of onClick whenever it is non-null.
	 */
	Dialog dialog = null;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		// A top_layout click that fails the fast-click check returns early, skipping both the
		// broadcast and the dialog cancel below.
		if (R.id.comment_layout == vId) {
			StoreHelper.startComment(storeCode, "STORE",
					this);
		} else if (R.id.share_layout == vId) {
			shareDialog = StringUtils.showShareDialog(StoreDetailActivity.this, false,
					true, false, false);
		} else if (R.id.correction_layout == vId) {
			Intent intent = new Intent(this, CorrectionActivity.class);
			intent.putExtra("STORE", store);
			startActivity(intent);
		} else if (R.id.top_layout == vId) {
			// 收藏(置顶)
			if (StringUtils.isFastClick()) {
				return;
			}

			// The toast and the flag change happen before the request is sent. Cancelling sets
			// topCancelled, and re-adding after a cancel calls restoreTop and clears it; only a
			// store never cancelled on this screen or in storage gets addTop.
			if (top) {
				StringUtils.showToast(this, "取消置顶成功!");
				top = false;
				topCancelled = true;
				// 取消置顶请求
				StoreHelper.cancelTop(storeCode, getLoginUser(),
						this);
			} else {
				StringUtils.showToast(this, "置顶成功!");
				top = true;
				if (topCancelled) {
					topCancelled = false;
					// 恢复之前取消的置顶
					StoreHelper.restoreTop(storeCode, this);
				} else {
					// 请求置顶
					StoreHelper.addTop(storeCode, getLoginUser(), this);
				}

			}

			// 发送置顶变化广播
			Intent intent = new Intent();
			// Every accepted top toggle broadcasts this action and copies the new state into the
			// loaded store.
			intent.setAction("com.cydatra.android.community.StoreTop");
			sendBroadcast(intent);
			if (store != null) {
				store.setCollect(top);
			}
		}

		if (null != dialog) {
			dialog.cancel();
		}
	}

	/**
	 * Sends the community and store codes together to the profile endpoint, with
	 * StoreProfileListener receiving the response; onCreate always calls it with progress shown.
	 */
	private void loadProfile(boolean showProgress) {

		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("communityCode", communityCode);
		fields.put("storeCode", storeCode);

		// Only with showProgress true are the loading and failure message ids passed; otherwise both stay
		// 0.
		int showDialogMsg = 0;
		int failMsg = 0;

		if (showProgress) {
			showDialogMsg = R.string.message_loading;
			failMsg = R.string.message_select_store_list_fail;
		}

		HttpRequest request = new HttpRequest(
				"http://data.community.example/gateway/store/profile", fields);

		// The dialog and failure message ids chosen above go to the task, and the middle argument
		// is passed as 0.
		HttpTask profileTask = new HttpTask(this, showDialogMsg, 0, failMsg,
				new StoreProfileListener(this));
		profileTask.execute(request);
	}
}
