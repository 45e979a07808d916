/*
 * Shows the order-confirmation screen for a store's cart and submits the order. onCreate reads the
 * cart, store and price from the launching Intent, fills in the user's first saved address, sets
 * up the coupon, invoice and payment rows from the store's flags, and fetches delivery dates and
 * times in the background. Remarks, address and coupon come back from child screens through
 * onActivityResult under request codes 1, 2 and 3, and the delivery time comes from a picker; all
 * of them land in shared fields. submitOrder then reads the input views, validates, posts the
 * order and, once an order code comes back, clears the cart and opens the order detail screen.
 */
package com.cydatra.android.community.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.model.Cart;
import com.cydatra.android.community.model.DeliveryTimes;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.OrderSubmitResponse;
import com.cydatra.android.community.model.Store;
import com.cydatra.android.community.model.UserAddress;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.service.AddressService;
import com.cydatra.android.community.service.CacheManager;
import com.cydatra.android.community.service.OrderService;
import com.cydatra.android.community.util.IntentUtil;
import com.cydatra.android.community.util.JSONHelper;
import com.cydatra.android.community.util.JsonParseCallback;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.widget.MyAlertDialog;
import com.cydatra.android.community.widget.helper.DeliveryTimePicker;
import com.cydatra.android.community.widget.helper.PayMethodAdapter;
import com.cydatra.android.community.app.BaseActivity;
import com.zuomj.android.widget.KeyboardListenRelativeLayout;
import com.cydatra.android.community.widget.MyEditText;
import com.zuomj.android.widget.NSwitchButton;
import com.zuomj.android.widget.OnSiteSwitch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that PayMethodAdapter can use the activity itself as the
 * click listener for the payment rows.
 */
public class StoreGoodsOrderInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.main_layout)
	private KeyboardListenRelativeLayout mainLayout;
	
	@ViewInject(id = R.id.bottom_layout)
	LinearLayout bottomLayout;

	@ViewInject(id = R.id.scrollView)
	private ScrollView scrollView;

	@ViewInject(id = R.id.on_site_switch_layout)
	LinearLayout onSiteSwitchLayout;

	@ViewInject(id = R.id.pay_layout)
	private LinearLayout payLayout;

	@ViewInject(id = R.id.confirm_btn)
	private Button confirmBtn;

	@ViewInject(id = R.id.sel_address_hint_tv)
	private TextView selAddressHintTv;

	@ViewInject(id = R.id.userAddress_tv)
	private TextView userAddressTv;
	
	@ViewInject(id = R.id.name_tv)
	private TextView nameTv;
	
	@ViewInject(id = R.id.phone_tv)
	private TextView phoneTv;
	
	@ViewInject(id = R.id.remarks_tv)
	private TextView remarksTv;

	@ViewInject(id = R.id.arrived_tv)
	TextView arrivedTv;
	
	@ViewInject(id = R.id.date_tv)
	TextView dateTv;
	
	@ViewInject(id = R.id.coupon_tv)
	private TextView couponTv;

	@ViewInject(id = R.id.totalPrice_tv)
	private TextView totalPriceTv;

	@ViewInject(id = R.id.arrived_layout)
	private RelativeLayout arrivedLayout;

	@ViewInject(id = R.id.remarks_layout)
	private RelativeLayout remarksLayout;

	@ViewInject(id = R.id.coupon_layout)
	private RelativeLayout couponLayout;

	@ViewInject(id = R.id.address_layout)
	private LinearLayout addressLayout;

	@ViewInject(id = R.id.fapiao_layout)
	private LinearLayout invoiceSectionLayout;

	@ViewInject(id = R.id.invoice_layout)
	private LinearLayout invoiceLayout;

	@ViewInject(id = R.id.invoice_et)
	private MyEditText invoiceEditText;
	
	/**
	 * Store passed in by the launching screen; readIntentExtras copies its code, pay methods,
	 * invoice flag and on-site flag into the fields below.
	 */
	private NStore store;
	
	String storeCode;
	/**
	 * Both arrays stay null until loadDeliveryTimes succeeds, and showDeliveryTimePicker refuses
	 * to open until both are non-empty.
	 */
	String[] dateOptions;
	String[] timeOptions;
	/**
	 * Kept as a string: it is parsed in populateOrderView, replaced by the coupon-adjusted value
	 * in onActivityResult, and sent unchanged as totalPrice on submit.
	 */
	private String totalPrice;

	/**
	 * Rounded price before any coupon, clamped at 0; every coupon discount is taken from this
	 * value, so choosing a second coupon replaces the first instead of stacking.
	 */
	double originalPrice;

	private OnSiteSwitch onSiteSwitch = null;
	private List<Cart> cartList = null;
	
	private int invoiceFlag = 0; // 发票
	private int onSiteFlag = 0; // 上门服务

	/**
	 * Comma-separated list from the store; split into payMethodArray, one payment row per entry.
	 */
	private String payMethods = "";
	private String[] payMethodArray = null;
 
	/**
	 * Null until loadDefaultAddress or the address screen sets it; validateOrder rejects the order
	 * while it is null.
	 */
	private UserAddress selectedAddress;
	String addressId;

	String arrivalDate;
	String arrivalTime;
	String remarks;

	String payMethod = "OFFLINE";
	
	String couponCode = "";
	private String couponTitle = "";
	double couponValue = 0;
	private OrderService orderService = null;
	
	String dateLabel; 
	String timeLabel;
	
	/**
	 * Both maps are derived from timeOptions and dateOptions after the delivery times load, and
	 * are handed to DeliveryTimePicker.
	 */
	Map<String, String[]> timeOptionsByDate;
	Map<String, String[]> periodOptionsByDate;

	private String invoiceTitle;
	/**
	 * "1" when an invoice title must be entered, "0" otherwise; sent as invoiceFlag and checked in
	 * validateOrder.
	 */
	private String invoiceRequired;
	private Dialog pickerDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringUtils.trackPageView(this, "CONFIRM_ORDER");
		setContentView(R.layout.activity_store_goods_order_info);

		// Views and the switch must exist before initData writes into them; listeners are attached
		// last, once the data is in place.
		initViews();
		setupOnSiteSwitch();

		initData();
		bindListeners();
	}

	/**
	 * Adds the on-site switch to its layout, unchecked. A checked switch maps to "0", which
	 * updateOnSiteState treats as on-site delivery.
	 */
	private void setupOnSiteSwitch() {
		findViewById(R.id.arror).setVisibility(View.VISIBLE);
		onSiteSwitch = new OnSiteSwitch(this, scrollView);
		onSiteSwitch.onIconRes = R.drawable.icon_on_site_y2;
		onSiteSwitch.offIconRes = R.drawable.icon_on_site_n2;
		onSiteSwitchLayout.addView(onSiteSwitch);
		onSiteSwitch.setChecked(false);
		onSiteSwitch.setOnCheckedChangeListener(new NSwitchButton.OnCheckedChangeListener() {
			public void onCheckedChange(boolean isChecked) {
				updateOnSiteState(isChecked ? "0" : "1");
			}
		});
	}
	
	/**
	 * Modal hint used for server error code "0111". The back key and the confirm button dismiss
	 * it, outside touches do not, and any exception thrown by show is ignored.
	 */
	private void showTipDialog(String msg) {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setTitle(R.string.tv_text_soft_tips);
		dialog.setMessage(msg);
		dialog.setPositiveButton(R.string.btn_text_confirm,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * readIntentExtras must run first, because populateOrderView uses payMethods, the flags and
	 * totalPrice, and loadDeliveryTimes sends storeCode.
	 */
	private void initData() {
		readIntentExtras();
		loadDefaultAddress();
		initTitle();
		populateOrderView();
		loadDeliveryTimes();
	}

	/**
	 * The views are bound by setContentView.
	 */
	private void initViews() {
	}

	private void initTitleBar() {
		setBackButton();
	}

	/**
	 * 设置是否为上门送货
	 */
	private void updateOnSiteState(final String isOnSite) {
		// "0" turns on-site service on: it tags the layout with the Y flag, requires an invoice
		// title and shows the invoice input. "1" reverses all three; any other string changes
		// nothing.
		if ("0".equals(isOnSite)) {
			onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_Y);
			invoiceRequired = "1";
			invoiceLayout.setVisibility(View.VISIBLE);
		} else {
			if("1".equals(isOnSite)){
				onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_N);
				invoiceRequired = "0";
				invoiceLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Takes the first saved address of the logged-in user. If the list is empty or anything
	 * throws, no address is set and the select-address hint stays visible.
	 */
	private void loadDefaultAddress() {
		try {
			AddressService addressService = (AddressService) CacheManager
					.getInstance(this).getService(24);
			List<UserAddress> addresses = addressService.getAddresses(getLoginUser().getUserCode());
			if (!StringUtils.isEmpty(addresses)) {
				selAddressHintTv.setVisibility(View.GONE);
				selectedAddress = addresses.get(0);
				if (selectedAddress != null) {
					userAddressTv.setText(selectedAddress.getAddress());
					phoneTv.setText(selectedAddress.getPhone());
					nameTv.setText(selectedAddress.getName());
					addressId = selectedAddress.getAddressId() +"";
				}
			}
		} catch (Exception e) {
		}
	}

	private void populateOrderView() {
		
		// Starts in the off state: invoice input hidden and not required, matching the unchecked
		// switch.
		onSiteSwitchLayout.setTag("0");
		invoiceLayout.setVisibility(View.GONE);
		invoiceRequired = "0";

		// 优惠券
		if (onSiteFlag>2) {
			couponLayout.setVisibility(View.VISIBLE);
		} else {
			couponLayout.setVisibility(View.GONE);
		}

		// invoiceFlag为0是不支持发票,
		if (invoiceFlag == Store.INVOICE_FLAG_NO) {
			invoiceSectionLayout.setVisibility(View.GONE);
			invoiceRequired = "0";
		}

		// A store without pay methods falls back to OFFLINE, so split always yields at least one
		// entry. For example, "A,B" gives two rows with "A" preselected.
		if (StringUtils.isEmpty(payMethods)) {
			payMethods = "OFFLINE";
		}

		payMethodArray = payMethods.split(",");

		if (payMethodArray != null && payMethodArray.length > 0) {
			PayMethodAdapter.setupPayMethods(payLayout, payMethodArray, this);
			payMethod = payMethodArray[0];
		}

		// For example, a missing totalPrice extra reads as "0.0", which parses to 0 and shows
		// ￥0.0.
		originalPrice = StringUtils.roundPrice(Double.parseDouble(totalPrice));
		if (originalPrice <= 0) {
			originalPrice = 0;
		}
		totalPriceTv.setText("￥" + originalPrice);
		StringUtils.hideSoftInput(this);
		
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		cartList = (List<Cart>) intent.getSerializableExtra("cartList");
		store = (NStore) intent.getSerializableExtra("STORE");
		// Read before the store checks, so totalPrice always holds a parsable number, defaulting
		// to 0.
		totalPrice = intent.getDoubleExtra("totalPrice", 0)+"";
		if (store==null) {
			StringUtils.showToast(this, R.string.tv_text_null_store_enter_page_fail);
			finish();
			return;
		}
		// An empty store code is handled like a missing store: toast, then finish.
		storeCode = store.getId().getStoreCode();
		if (StringUtils.isEmpty(storeCode)) {
			StringUtils.showToast(this, R.string.tv_text_null_store_enter_page_fail);
			finish();
			return;
		}
		payMethods = store.getPaymethods();
		invoiceFlag = store.getInvoiceFlag();
		onSiteFlag = store.getOnSiteFlag();
	}
	
	private void initTitle() {
		initTitleBar();
		setTitleText(R.string.title_order_info_confirm);
	}
	
	/**
	 * 设置送达时间
	 */
	final void showDeliveryTimePicker() {
		try {
			if (StringUtils.isEmpty(dateOptions) || StringUtils.isEmpty(timeOptions)) {
				StringUtils.showToast(this, "送达时间列表为空。");
				return;
			}
			new DeliveryTimePicker(pickerDialog, arrivalDate, arrivalTime, dateLabel, timeLabel).show(dateOptions, timeOptions, timeOptionsByDate, periodOptionsByDate, this, new DeliveryTimePicker.OnDeliveryTimeSelectedListener() {
				@Override
				public void onTimeSelected(String selDate, String selTime, String dateLabel, String timeLabel) {
					// arrivedTv shows timeLabel and keeps selTime as its tag, which readInputFields
					// reloads into arrivalTime, so the submitted time is selTime.
					dateTv.setText(dateLabel + timeLabel);
					arrivedTv.setText(timeLabel);
					arrivedTv.setTag(selTime);
					arrivalDate = selDate;
					arrivalTime = selTime;
				}
			});
		} catch (Exception e) {
			// Any exception while building or showing the picker only produces a toast.
			com.zuomj.android.util.ToastUtil.showToast("显示送达时间错误。。。");
		}
	}

	private void bindListeners() {
		mainLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener(){
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
					// Hides the bottom bar while the soft keyboard is open so it does not sit over
					// the input, and shows it again when the keyboard closes.
					bottomLayout.setVisibility(View.GONE);
					break;
					
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
					bottomLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 is the address screen, which gets the current addressId;
				// onActivityResult handles the result.
				startActivityForResult(IntentUtil.buildOrderSelAddressIntent(StoreGoodsOrderInfoActivity.this, addressId), 2);
			}
		});
		
		arrivedLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeliveryTimePicker();
			}
		});
		
		remarksLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the remarks screen, which gets the current remarks text.
				startActivityForResult(IntentUtil.buildOrderRemarksIntent(StoreGoodsOrderInfoActivity.this, remarksTv.getText().toString().trim()), 1);
				StringUtils.hideKeyboard(StoreGoodsOrderInfoActivity.this);
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		
		// 优惠券
		couponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 3 is the coupon screen. It receives the current totalPrice, which
				// is already discounted if a coupon was chosen before.
				Intent intent = IntentUtil.buildCouponIntent(StoreGoodsOrderInfoActivity.this, 3, StoreGoodsOrderInfoActivity.this.storeCode, totalPrice);
				StoreGoodsOrderInfoActivity.this.startActivityForResult(intent, 3);
			}
		});
	}

	/**
	 * Fetched from CacheManager on first use and reused after that.
	 */
	private OrderService getOrderService() {
		if (orderService==null) {
			orderService = (OrderService) CacheManager.getInstance(this).getService(18);
		}
		return orderService;
	}
	
	/**
	 * Called only after a submit returns an order code.
	 */
	final void clearCart() {
		getOrderService().clearCart();
	}
	
	/**
	 * Loads the store's open dates and times. A parse failure is ignored, which leaves the arrays
	 * null so the picker only shows its empty-list toast.
	 */
	final void loadDeliveryTimes(){
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("storeCode", storeCode);
		HttpRequest request = new HttpRequest(
				"https://data.shop.example/gateway/store/deliverytime", args);
		HttpTask task = new HttpTask(this, -1,
				0, 0, new ResponseListener(){
			@Override
			public void onSuccess(int taskCode, final String responseText) {
				JSONHelper.parseObject(responseText, JSONHelper.PDeliveryTimes,
				new JsonParseCallback<DeliveryTimes>() {
					@Override
					public void onSuccess(DeliveryTimes data) {
						// Both server strings are comma-separated; the two maps are built from the
						// split arrays.
						dateOptions = data.getOpenDates().split(",");
						timeOptions = data.getOpenTimes().split(",");
						timeOptionsByDate = StringUtils.splitDates(timeOptions, dateOptions);
						periodOptionsByDate = StringUtils.splitDatesByPeriod(timeOptions, dateOptions);
					}
				
					@Override
					public void onFail(String code, String message) {
					}
				});
			}
		});
		task.execute(request);
	}

	/**
	 * Runs the checks in order: non-empty cart, input read-back, validateOrder, then a chosen
	 * delivery time. Only then does it post the order. Each failure shows a toast and sends
	 * nothing.
	 */
	final void submitOrder() {
		if (StringUtils.isEmpty(cartList)) {
			StringUtils.showToast(this, R.string.tv_text_cart_empty);
			return;
		}
		// 读取输入框内容
		readInputFields();
		// 表单是否合法
		String validMsg = validateOrder();
		if (!StringUtils.isEmpty(validMsg)) {
			StringUtils.showToast(this, validMsg);
			return;
		}
		// This check runs after readInputFields, so it tests arrivedTv's tag.
		if (StringUtils.isEmpty(arrivalTime)) {
			StringUtils.showToast(this, "请选择送达时间");
			return;
		}
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("storeCode", storeCode);
		args.put("userCode", getLoginUser().getUserCode());
		args.put("addressId", addressId);
		// Keeps only the first 10 characters of the date, so any label after the date part is
		// dropped; a 14-character value keeps its first 10.
		if (!StringUtils.isEmpty(arrivalDate) && arrivalDate.length()>=10) {
			arrivalDate = arrivalDate.substring(0,10);
		}
		args.put("date", arrivalDate);
		args.put("time", arrivalTime);
		args.put("appVersion", StringUtils.getAppVersion(this));
		args.put("invoiceFlag", invoiceRequired);
		args.put("invoice", invoiceTitle);
		args.put("note", remarks);  // 订单备注
		args.put("totalPrice", totalPrice);
		
		// Joins the price ids and counts with commas in cart order. For example, carts (11, 2) and
		// (12, 1) give itemIds "11,12" and itemCounts "2,1".
		StringBuffer itemIds = new StringBuffer();
		StringBuffer itemCounts = new StringBuffer();
		for (Cart cart : cartList) {
			long itemID = cart.getPriceId();
			int itemCount = cart.getCount();
			itemIds.append(itemID+"").append(",");
			itemCounts.append(itemCount+"").append(",");
		}
		// Removes the trailing comma. The empty-cart check at the top guarantees each buffer holds
		// at least one entry and its comma.
		String itemIdsText = itemIds.substring(0, itemIds.length()-1);
		String itemCountsText = itemCounts.substring(0, itemCounts.length()-1);
		args.put("itemIds",itemIdsText);
		args.put("itemCounts",itemCountsText);
		args.put("pay", payMethod);
		args.put("couponCode", couponCode);
		HttpRequest request = new HttpRequest("https://data.shop.example/gateway/order/submit", args);
		HttpTask task = new HttpTask(this, R.string.order_is_uploading,
				0, R.string.order_is_uploading_fail,
				new ResponseListener() {
			@Override
			public void onSuccess(int taskCode, String responseText) {
				JSONHelper.parseObject(responseText,
						JSONHelper.POrderSubmitResponse,
						new JsonParseCallback<OrderSubmitResponse>() {
					@Override
					public void onSuccess(OrderSubmitResponse data) {
						// Success requires a non-empty order code; otherwise the server's message
						// is shown and the cart is kept.
						if (!StringUtils.isEmpty(data.getOrderCode())) {
							clearCart();
							Intent intent = IntentUtil.buildOrderDetailIntent(StoreGoodsOrderInfoActivity.this, data.getOrderCode());
							startActivity(intent);
							finish();
						} else {
							StringUtils.showToast(StoreGoodsOrderInfoActivity.this, data.getMessage());
						}
					}
					@Override
					public void onFail(String code, String message) {
						// Code "0111" gets the modal tip dialog; any other code, including null,
						// only gets a toast.
						if (null != code) {
							if (code.equals("0111")) {
								showTipDialog(message);
								return;
							}
						}
						StringUtils.showToast(StoreGoodsOrderInfoActivity.this, message);
					}
					
				});
			}

			@Override
			public void onFail(int taskCode, String errorMsg, Exception e) {
				StringUtils.showToast(StoreGoodsOrderInfoActivity.this, errorMsg);
			}
		});
		task.execute(request);
	}

	/**
	 * Reads the input views into the fields sent by submitOrder. If the picker was never used, the
	 * tag is null and submitOrder stops at the delivery-time check.
	 */
	private void readInputFields() {
		// The time the picker set, kept as arrivedTv's tag.
		arrivalTime = (String) arrivedTv.getTag();
		remarks = remarksTv.getText().toString().trim();
		invoiceTitle = invoiceEditText.getText().toString().trim();
	}

	/**
	 * Returns the message for the first failed check, or an empty string when all checks pass;
	 * submitOrder treats the empty string as valid.
	 */
	private String validateOrder() {
		if (StringUtils.isEmpty(storeCode)) {
			return getString(R.string.order_store_code_empty);
		} else if (StringUtils.isEmpty(totalPrice)) {
			return getString(R.string.order_price_empty);
		} else if ("1".equals(invoiceRequired)
				&& StringUtils.isEmpty(invoiceTitle)) {
			return getString(R.string.order_invoice_empty);
		} else if (selectedAddress == null) {
			return getString(R.string.order_address_empty);
		} else {
			return "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 订单备注返回
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				remarks = data.getStringExtra("ORDER_REMARKS");
				remarksTv.setText(remarks);
				StringUtils.hideKeyboard(this);

				// 选择地址返回，更新textview
			} else if (requestCode == 2) {
				selectedAddress = (UserAddress) data
						.getSerializableExtra("EXTRA_KEY_ADDRESS");
				this.userAddressTv.setText(selectedAddress.getAddress());
				nameTv.setText(selectedAddress.getName());
				phoneTv.setText(selectedAddress.getPhone());
				addressId = selectedAddress.getAddressId()+"";
				selAddressHintTv.setVisibility(View.GONE);
				StringUtils.hideKeyboard(this);

				// 选择优惠券返回
			} else if (requestCode == 3) {
				couponCode = data.getStringExtra("COUPON_CODE");
				couponValue = data.getDoubleExtra("COUPON_VALUE", 0);
				couponTitle = data.getStringExtra("COUPON_TITLE");
				couponTv.setText(couponTitle);
				StringUtils.hideKeyboard(this);
				// The discount is always taken from originalPrice. For example, a price of 30.0
				// and a coupon worth 5 give totalPrice "25.0". An empty coupon code restores
				// "30.0".
				double discountedPrice = StringUtils.roundPrice(originalPrice - couponValue);
				if (StringUtils.isEmpty(couponCode)) {
					totalPrice = originalPrice+"";
				} else {
					totalPrice = discountedPrice+"";
				}
				double displayedPrice = Double.parseDouble(totalPrice);
				// Only the displayed value is clamped at 0; totalPrice keeps the computed value.
				if (displayedPrice <= 0) {
					displayedPrice = 0;
				}
				totalPriceTv.setText("￥" + StringUtils.roundPrice(displayedPrice));
			}
		}
	}

	/**
	 * Click handler for the payment rows. The row's tag becomes payMethod, every check icon in the
	 * first payMethodArray.length rows is hidden, and then the clicked row's icon is shown.
	 */
	@Override
	public void onClick(View v) {
		if (payMethodArray!=null && payMethodArray.length>0) {
			payMethod = v.getTag()+"";
			for (int i = 0; i < payMethodArray.length; i++) {
				ImageView payIv = (ImageView) payLayout.getChildAt(i).findViewById(R.id.pay_iv);
				payIv.setVisibility(View.INVISIBLE);
			}
			v.findViewById(R.id.pay_iv).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard each time the screen comes back, including after returning from a
		// child screen.
		StringUtils.hideKeyboard(this);
	}
}
