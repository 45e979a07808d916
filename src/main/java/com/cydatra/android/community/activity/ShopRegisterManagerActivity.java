/*
 * Shows and edits a shop's management settings, then posts the edited values to the server. The
 * settings are the delivery radius, the on-site service flag with its fee fields, opening hours,
 * service description, identity document and approval status. onCreate injects the views, builds
 * the on-site switch, and loads the shop either from the launching intent or from the server by
 * phone number. fillFromShop copies the shop into fields, and populateForm snapshots those fields
 * into the saved* fields before filling the views. Sub-screens return edits through
 * onActivityResult. The back key and the save button read the fee inputs and compare the current
 * fields with the snapshot to decide whether to prompt or to send an update.
 */
package com.cydatra.android.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.model.Shop;
import com.cydatra.android.community.model.Store;
import com.cydatra.android.community.widget.ConfirmDialog;
import com.cydatra.android.community.widget.ItemLayout;
import com.cydatra.android.community.app.BackClickListener;
import com.cydatra.android.community.app.BaseActivity;
import com.zuomj.android.widget.OnSiteSwitch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/** 
 * 商家管理信息界面
 */
public class ShopRegisterManagerActivity extends BaseActivity {

  /** 切换单选框 */
  private OnSiteSwitch onSiteSwitch = null;

  /** 身份证明布局 */
  @ViewInject(value = R.id.id_card_layout)
  private RelativeLayout idCardLayout;

  /** 身份证明内容 */
  @ViewInject(value = R.id.id_card_tv)
  TextView idCardTv;

  /** 商家广告 */
  @ViewInject(value = R.id.shop_pic_layout)
  private RelativeLayout shopPicLayout;

  /** 价格布局 */
  @ViewInject(value = R.id.price_layout)
  private RelativeLayout priceLayout;

  /** 服务简介布局 */
  @ViewInject(value = R.id.service_introduction_layout)
  private RelativeLayout serviceIntroLayout;

  /** 服务范围布局 */
  @ViewInject(value = R.id.service_community_layout)
  private RelativeLayout serviceCommunityLayout;

  /** 营业时间布局 */
  @ViewInject(value = R.id.open_time_layout)
  private RelativeLayout openTimeLayout;

  /** 起送金额布局 */
  @ViewInject(value = R.id.start_price_layout)
  private LinearLayout startPriceLayout;

  /** 上门费 */
  @ViewInject(value = R.id.on_site_fees_layout)
  private LinearLayout onSiteFeesLayout;

  /** 上门速度 */
  @ViewInject(value = R.id.on_site_speed_layout)
  private LinearLayout onSiteSpeedLayout;

  /** 上门取水开关 */
  @ViewInject(value = R.id.on_site_switch_layout)
  LinearLayout onSiteSwitchLayout;

  /** 价格 */
  @ViewInject(value = R.id.price_tv)
  TextView priceTv;

  /** 服务范围 */
  @ViewInject(value = R.id.radius_tv)
  private TextView radiusTv;

  /** 营业时间内容 */
  @ViewInject(value = R.id.open_time_tv)
  private TextView openTimeTv;

  /** 服务简介内容 */
  @ViewInject(value = R.id.service_desc_tv)
  private TextView serviceDescTv;

  /** 保存按钮 */
  @ViewInject(value = R.id.save_btn)
  private Button saveBtn;

  /** 起送金额 */
  @ViewInject(value = R.id.start_price_et)
  private EditText startPriceEt;

  /** 每单上门费 */
  @ViewInject(value = R.id.on_site_fees_et)
  private EditText onSiteFeesEt;

  /** 每用户月单数 */
  @ViewInject(value = R.id.on_site_speed_et)
  private EditText onSiteSpeedEt;

  /** 审核状态 */
  @ViewInject(value = R.id.approvalFlag_tv)
  private TextView approvalFlagTv;

  /** 状态图标 */
  @ViewInject(value = R.id.status_iv)
  private ImageView statusIv;

  /** 商家基本资料 */
  @ViewInject(value = R.id.shop_basic_file_layout)
  private ItemLayout shopBasicFileLayout;

  /** scrollView */
  @ViewInject(value = R.id.scrollView)
  private ScrollView scrollView;

  /** 当前登陆账号 */
  private String userPhone;

  /** 营业开始时间 */
  String openTime = "";

  /** 营业结束时间 */
  String closeTime = "";

  /** 经度 */
  private double longitude = 0L;

  /** 纬度 */
  private double latitude = 0L;

  /** 店铺名称 */
  private String storeName;

  /** 店铺类型 */
  private int storeType;

  /** 地址 */
  private String address;

  /** 固定电话1 */
  private String phone1;

  /** 固定电话2 */
  private String phone2;

  /** 服务简介 */
  String serviceDesc;

  /** 是否允许上门取水 */
  int onSiteFlag;

  /** 起送金额 */
  private String sendFees;

  /** 每月最大用户单数 */
  private String onSiteSpeed;

  /** 送货费用 */
  private String onSiteFees;


  /** 保存用到的经度 */
  private double savedLongitude = 0L;

  /** 保存用到的纬度 */
  private double savedLatitude = 0L;

  /** 保存用到的商家名称 */
  private String savedStoreName;

  /** 保存用到的上门取水打开或关闭 */
  private int savedOnSiteFlag;

  /** 保存用到的地址 */
  private String savedAddress;

  /** 保存用到的固定电话1 */
  private String savedPhone1;

  /** 保存用到的固定电话2 */
  private String savedPhone2;

  /** 保存用到的营业开始时间 */
  private String savedOpenTime;

  /** 保存用到的营业结束时间 */
  private String savedCloseTime;

  /** 保存用到的服务范围 */
  private long savedRadius;

  /** 保存用到的服务简介 */
  private String savedServiceDesc;

  /** 保存用到的起送金额 */
  private String savedSendFees;

  /** 保存用到的送货金额 */
  private String savedOnSiteFees;

  /** 保存用到的每月上门取水单数 */
  private String savedOnSiteSpeed;

  /** 配送范围 */
  private String[] radiusOptions = null;

  /** 退出标识 */
  boolean exitRequested = false;

  /** 自定义的上门取水标识 */
  int customOnSiteFlag = 0;

  /** 是否自定义了上门取水标识 */
  boolean onSiteFeeCustomized = false;

  /** 配送范围 */
  long radius;

  /** 默认配送范围选项 */
  String radiusOptionsText = "500,1000,1500";

  /** shop */
  Shop shop;

  /** 货物类型 */
  int goodsMode;

  /** 当前的货物类型 */
  int savedGoodsMode;

  /**
   * Shared handler for the update request sent by saveShop; it is created once with this activity
   * when the instance is built, so every save reuses it.
   */
  private ResponseListener saveListener =
      new ResponseHandler(this);

  /**
   * Order matters: setupSwitch creates onSiteSwitch, which initData then gives a listener and
   * fillViews checks or unchecks; bindListeners only wires click handlers and can run last.
   */
  private void init() {
    setupSwitch();
    initData();
    bindListeners();
  }



  /**
   * Flips the on-site flag given its current value. Turning it on restores the shop's custom flag
   * when one was loaded, otherwise it uses the default on value. For example, a loaded flag of 3
   * is kept in customOnSiteFlag, so off then on gives 3 again. Any value of 1 or more counts as on
   * and is switched to N. A value matching neither branch leaves the field and tag untouched but
   * still refreshes the fee rows.
   */
  private void toggleOnSiteFlag(int onSiteFlag) {
    // 当前未开启上门取水，则开启
    if (Store.ON_SITE_SERVICE_FLAG_N == onSiteFlag) {

      // 如果店铺自定义过上门取水标识
      if (onSiteFeeCustomized) {
        onSiteSwitchLayout.setTag(customOnSiteFlag);
        this.onSiteFlag = customOnSiteFlag;
      } else {
        // 否则使用默认的开启标识
        onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_Y);
        this.onSiteFlag = Store.ON_SITE_SERVICE_FLAG_Y;
      }
    } else if (onSiteFlag >= 1) {
      onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_N);
      this.onSiteFlag = Store.ON_SITE_SERVICE_FLAG_N;
    }

    updateOnSiteVisibility();
  }

  /**
   * Static bridge to the private instance method, so same-package classes holding the activity can
   * trigger it.
   */
  static void fillFromShop(ShopRegisterManagerActivity activity, Shop shop) {
    activity.fillFromShop(shop);
  }

  /**
   * Copies a loaded shop into the editable fields. Store name, description and hours become empty
   * instead of null, while address and phones are copied as they are. Numeric fees are turned into
   * their string form, e.g. 5 becomes "5", so they can be compared and put in the edit texts.
   */
  private void fillFromShop(Shop shop) {

    storeName = StringUtils.nullToEmpty(shop.getStoreName());
    storeType = shop.getStoreType();
    // Starts an asynchronous radius request keyed by the store type read on the line above; the
    // radius below is read without waiting for that answer.
    loadRadii();
    radius = shop.getMatchingRadius();
    longitude = shop.getLongitude();
    latitude = shop.getLatitude();

    // 如果配送范围是0 就设置成默认值1000
    if (0 == radius) {
      radius = 1000;
      savedRadius = radius;
    }

    onSiteFlag = shop.getOnSiteFlag();
    // Values above 1 are remembered as the shop's own on-site flag, so toggleOnSiteFlag can
    // restore them after the switch is turned off and on.
    if (onSiteFlag > 1) {
      onSiteFeeCustomized = true;
      customOnSiteFlag = onSiteFlag;
    }

    goodsMode = shop.getGoodsMode();

    address = shop.getAddress();
    phone1 = shop.getPhone1();
    phone2 = shop.getPhone2();
    serviceDesc = StringUtils.nullToEmpty(shop.getServiceDesc());
    openTime = StringUtils.nullToEmpty(shop.getOpenTime());
    closeTime = StringUtils.nullToEmpty(shop.getCloseTime());

    sendFees = shop.getSendFees() + "";
    onSiteFees = shop.getOnSiteFees() + "";
    onSiteSpeed = shop.getOnSiteSpeed() + "";

    updateOnSiteVisibility();
    // Hides the identity prompt when a licence file exists and shows the approval status carried
    // by this shop.
    bindLicenceAndStatus(shop);
  }

  /**
   * Splits a comma list such as "500,1000,1500" into options, then pulls the radius into that
   * range before refreshing the fee rows.
   */
  private void applyRadiusOptions(String radiusStr) {
    // 配送范围选择
    radiusOptions = radiusStr.split(",");
    clampRadius();
    showOnSiteFields();
  }

  /**
   * Creates the on-site switch with its checked and unchecked images and adds it to its layout;
   * the advert section is hidden here.
   */
  private void setupSwitch() {
    scrollView.setVerticalScrollBarEnabled(false);
    shopPicLayout.setVisibility(View.GONE);

    onSiteSwitch = new OnSiteSwitch(this, scrollView);
    onSiteSwitch.checkedImageRes = R.drawable.icon_on_site_y2;
    onSiteSwitch.uncheckedImageRes = R.drawable.icon_on_site_n2;
    onSiteSwitchLayout.addView(onSiteSwitch);
  }

  static void toggleOnSiteFlag(ShopRegisterManagerActivity activity, int onSiteFlag) {
    activity.toggleOnSiteFlag(onSiteFlag);
  }

  static void applyRadiusOptions(ShopRegisterManagerActivity activity, String radiusStr) {
    activity.applyRadiusOptions(radiusStr);
  }

  private void bindLicenceAndStatus(Shop shop) {
    // Any non-empty licence file name hides the prompt text.
    if (!StringUtils.isEmpty(shop.getLicenceFile())) {
      idCardTv.setVisibility(View.GONE);
    }

    int statusFlag = shop.getStatusFlag();
    showStatus(statusFlag);
  }

  /**
   * 初始化数据
   */
  private void initData() {
    setupTitleBar();

    Intent intent = getIntent();
    // A shop passed by the caller is used directly; otherwise the phone extra is needed for the
    // server lookup.
    shop = (Shop) intent.getSerializableExtra("shop");
    userPhone = intent.getStringExtra("userPhone");

    if (shop == null) {
      // 从服务器得到商家信息
      loadShopByPhone();
    } else {
      // 有商家信息
      // 获得所有的基本信息
      fillFromShop(shop);
      // 填充表单
      populateForm();
    }

    // Attached after the form is filled, so when the shop came with the intent, the setChecked
    // calls in fillViews run before any listener is set.
    onSiteSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
  }

  /**
   * Maps the three known status values to label and button text. Only an approved shop gets the
   * status icon, and any other value leaves the views as they were.
   */
  private void showStatus(int statusFlag) {
    if (statusFlag == Shop.STATUS_PENDING_APPROVAL_FIRST) {
      approvalFlagTv.setText(getResources().getString(
          R.string.shop_register_checking));
      saveBtn.setText("提交审核");
    } else if (Shop.STATUS_APPROVAL_PASSED == statusFlag) {
      approvalFlagTv.setText("通过审核");
      saveBtn.setText(R.string.btn_text_save);
      statusIv.setImageResource(R.drawable.icon_home_new_pass);
    } else if (Shop.STATUS_APPROVAL_NOT_PASSED == statusFlag) {
      approvalFlagTv.setText(getResources().getString(
          R.string.shop_register_checked_fail));
      saveBtn.setText("提交审核");
    }
  }

  /**
   * 配置title bar
   */
  private void setupTitleBar() {
    setTitleText(R.string.title_shop_manager);
    setLeftButton(R.drawable.button_back_black_selector, 0, new BackClickListener(this));
  }

  /**
   * 从服务器数据中得到商家信息
   */
  private void loadShopByPhone() {
    // Looks up the shop by the phone passed in the intent; the reply goes to ShopLoadCallback,
    // which receives this activity.
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("phone", userPhone);

    HttpRequest req =
        new HttpRequest("http://data.community.example/gateway/pastore/get", map);

    new HttpTask(this, 0, 0, 0, new ShopLoadCallback(this)).execute(req);

  }



  /**
   * Uses the first and last options as minimum and maximum, so the list is expected in ascending
   * order and every entry must parse as a long. Any radius outside them becomes the maximum: with
   * 500,1000,1500, a radius of 2000 or of 300 both become 1500. savedRadius follows, so the clamp
   * is not seen as a user edit.
   */
  private void clampRadius() {
    // 如果范围不在可选范围之内 就将范围设置为最大的
    if (radiusOptions != null && radiusOptions.length > 0) {

      long minRadius = Long.parseLong(radiusOptions[0]);
      long maxRadius = Long.parseLong(radiusOptions[radiusOptions.length - 1]);

      if (radius > maxRadius || radius < minRadius) {
        radius = maxRadius;
        savedRadius = radius;
      }
    }
  }

  /**
   * Snapshot of the current values that hasChanges compares against; it must run after the fields
   * are filled and before the user edits anything. savedGoodsMode is not set here; onResume takes
   * it from the store session.
   */
  final void saveOriginals() {
    // 记录修改前的数据
    savedAddress = address;
    savedPhone1 = phone1;
    savedPhone2 = phone2;
    savedRadius = radius;
    savedStoreName = storeName;
    savedOnSiteFlag = onSiteFlag;
    savedSendFees = sendFees;
    savedOnSiteFees = onSiteFees;
    savedOnSiteSpeed = onSiteSpeed;
    savedOpenTime = openTime;
    savedCloseTime = closeTime;
    savedServiceDesc = serviceDesc;
    savedLongitude = longitude;
    savedLatitude = latitude;


  }

  /**
   * 从服务器读取服务范围
   */
  private void loadRadii() {
    // Sends the store type as typeId; the reply goes to RadiusLoadCallback with this activity.
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("typeId", storeType);

    HttpRequest req =
        new HttpRequest("http://data.community.example/gateway/store/radii", map);
    new HttpTask(this, -1, 0, 0, new RadiusLoadCallback(this)).execute(req);

  }

  /**
   * The three fee rows are shown for any flag of 1 or more, so custom flags count as on.
   */
  private void showOnSiteFields() {
    if (onSiteFlag >= 1) {
      startPriceLayout.setVisibility(View.VISIBLE);
      onSiteFeesLayout.setVisibility(View.VISIBLE);
      onSiteSpeedLayout.setVisibility(View.VISIBLE);
    } else {
      startPriceLayout.setVisibility(View.GONE);
      onSiteFeesLayout.setVisibility(View.GONE);
      onSiteSpeedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * 填充界面
   */
  private void fillViews() {

    // The fee fields get the strings built in fillFromShop, so a shop with fees of 0 shows "0".
    idCardTv.setText(R.string.shop_manager_waiting_add_id_card);
    startPriceEt.setText(sendFees + "");
    onSiteFeesEt.setText(onSiteFees + "");
    onSiteSpeedEt.setText(onSiteSpeed + "");
    // 配送范围，需要*2
    radiusTv.setText(radius * 2 + getString(R.string.tv_text_meter));

    // The hours label is hidden only when both times are empty; with only one set it still shows,
    // e.g. "08:00-" when the close time is empty.
    if (StringUtils.isEmpty(openTime) && StringUtils.isEmpty(closeTime)) {
      openTimeTv.setVisibility(View.GONE);
    } else {
      openTimeTv.setText(StringUtils.nullToEmpty(openTime) + "-"
          + StringUtils.nullToEmpty(closeTime));
    }

    startPriceEt.clearFocus();
    onSiteFeesEt.clearFocus();
    onSiteSpeedEt.clearFocus();
    idCardTv.clearFocus();

    // The switch state and layout tag follow the same rule as toggleOnSiteFlag: a custom flag is
    // kept in the tag, otherwise the default on or off value is used.
    if (onSiteFlag >= 1) {
      this.onSiteSwitch.setChecked(true);

      // 如果店铺自定义取水
      if (onSiteFeeCustomized) {
        onSiteSwitchLayout.setTag(customOnSiteFlag);
      } else {
        onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_Y);
      }
    } else {
      this.onSiteSwitch.setChecked(false);
      onSiteSwitchLayout.setTag(Store.ON_SITE_SERVICE_FLAG_N);
    }

    serviceDescTv.setText(serviceDesc);
    // 隐藏服务简介内容
    serviceDescTv.setVisibility(View.GONE);

  }

  /**
   * 判断商家的基本设置是否有改变过 与修改前记录的数据比较
   * 
   * @return 如果改变过 返回true 否则返回false
   */
  private boolean hasChanges() {
    // The saved strings are turned from null into empty first, so the equals calls below never run
    // on null; a current value that is still null then compares unequal and counts as a change.
    savedAddress = StringUtils.nullToEmpty(savedAddress);
    savedStoreName = StringUtils.nullToEmpty(savedStoreName);
    savedPhone1 = StringUtils.nullToEmpty(savedPhone1);
    savedPhone2 = StringUtils.nullToEmpty(savedPhone2);
    savedOpenTime = StringUtils.nullToEmpty(savedOpenTime);
    savedCloseTime = StringUtils.nullToEmpty(savedCloseTime);
    savedServiceDesc = StringUtils.nullToEmpty(savedServiceDesc);
    savedSendFees = StringUtils.nullToEmpty(savedSendFees);
    savedOnSiteFees = StringUtils.nullToEmpty(savedOnSiteFees);
    savedOnSiteSpeed = StringUtils.nullToEmpty(savedOnSiteSpeed);

    // True when any single field differs from the snapshot. goodsMode from the shop is compared
    // with savedGoodsMode from the store session, so a differing session value alone marks the
    // screen as changed.
    return !(savedGoodsMode == goodsMode && savedLatitude == latitude
        && savedLongitude == longitude && savedAddress.equals(address)
        && savedStoreName.equals(storeName) && savedPhone1.equals(phone1)
        && savedPhone2.equals(phone2) && savedOnSiteFlag == onSiteFlag
        && savedRadius == radius && savedSendFees.equals(sendFees)
        && savedOnSiteFees.equals(onSiteFees)
        && savedOnSiteSpeed.equals(onSiteSpeed)
        && savedOpenTime.equals(openTime) && savedCloseTime.equals(closeTime) && savedServiceDesc
          .equals(serviceDesc));
  }

  /**
   * 绑定Listener
   */
  private void bindListeners() {
    // 身份证
    idCardLayout.setOnClickListener(new IdCardClickListener(this));

    // 服务简介
    serviceIntroLayout.setOnClickListener(new ServiceIntroClickListener(this));

    // 服务范围
    serviceCommunityLayout.setOnClickListener(new ServiceCommunityClickListener(
        this));

    // 价格
    priceLayout.setOnClickListener(new PriceClickListener(this));

    // 营业时间
    openTimeLayout.setOnClickListener(new OpenTimeClickListener(this));

    // 商家基本资料
    shopBasicFileLayout.setItem(R.drawable.icon_setting_share,
        R.string.title_shop_basic_file, 0, new BasicFileClickListener(this));

    // 保存
    saveBtn.setOnClickListener(new SaveClickListener(this));

  }

  /**
   * 退出判断
   */
  final void confirmExit() {
    // The fee fields are copied from the edit texts only on demand, so they are read first;
    // otherwise typed fees would be missed by the comparison.
    readInputs();
    exitRequested = true;
    if (this.hasChanges()) {
      int msg = R.string.tv_text_is_saved_after_changed;
      // Turning the switch off for a shop that had a custom on-site flag gets its own warning
      // text.
      if (onSiteFeeCustomized && onSiteFlag == Store.ON_SITE_SERVICE_FLAG_N) {
        msg =
            R.string.tv_text_is_xqs_store_changed;
      }

      // The dialog's listener decides what happens next; the activity finishes here only when
      // nothing changed.
      new ConfirmDialog().show(this,
          R.string.tv_text_soft_tips, msg,
          R.string.btn_text_confirm,
          R.string.btn_text_cancel,
          new SaveConfirmListener(this));
    } else {
      finish();
    }
  }

  /*
   * 保存商家信息
   */
  final void saveShop() {
    // Validation stops at the first failure with a toast, checking the name, then the address,
    // then the phones, then the description; no request is sent in those cases.
    readInputs();

    // 店铺名称校验
    if (StringUtils.isEmpty(storeName) || StringUtils.isInvalidInput(storeName)) {
      StringUtils.showToast(this, R.string.shop_register_shop_name_invalid);
      return;
    }

    if (StringUtils.isEmpty(address) || StringUtils.isInvalidInput(address)) {
      StringUtils.showToast(this, R.string.shop_register_shop_address_invalid);
      return;
    }

    // 电话号码校验
    if (StringUtils.isEmpty(phone1) && StringUtils.isEmpty(phone2)) {
      // At least one phone is required, each given phone must be a mobile or fixed number, and two
      // given phones must differ after trimming.
      StringUtils.showToast(this, R.string.shop_login_input_any_one);
    } else if (!StringUtils.isEmpty(phone1) && !StringUtils.isMobilePhone(phone1)
        && !StringUtils.isFixedPhone(phone1)) {
      StringUtils
          .showToast(this, R.string.shop_login_input_invalid_fix_number);
    } else if (!StringUtils.isEmpty(phone2) && !StringUtils.isMobilePhone(phone2)
        && !StringUtils.isFixedPhone(phone2)) {
      StringUtils
          .showToast(this, R.string.shop_login_input_invalid_fix_number);
    } else if (!StringUtils.isEmpty(phone1) && !StringUtils.isEmpty(phone2)
        && phone1.trim().equals(phone2.trim())) {
      StringUtils
          .showToast(this, R.string.tv_text_same_phone_fix_number);
      // 服务简介校验
    } else if (StringUtils.isEmpty(serviceDesc)) {
      StringUtils.showToast(this, R.string.tv_text_service_desc_can_not_be_null);
    }
    // 商家是否进行过更改
    else if (!hasChanges()) {
      // With nothing changed, the success toast is shown without contacting the server.
      StringUtils.showToast(this, R.string.tv_text_save_success);
    } else {

      // 如果选择非上门取水
      if (onSiteFlag == Store.ON_SITE_SERVICE_FLAG_N) {
        // With on-site service off, the three fees are forced to "0" and written back to the edit
        // texts, so the form matches what is sent.
        sendFees = "0";
        onSiteFees = "0";
        onSiteSpeed = "0";
        startPriceEt.setText(sendFees);
        onSiteFeesEt.setText(onSiteFees);
        onSiteSpeedEt.setText(onSiteSpeed);
      } else {

        // With service on, an empty or negative fee is sent as "0", e.g. "-5" becomes "0".
        if (StringUtils.isEmpty(sendFees + "") || Integer.parseInt(sendFees) < 0) {
          sendFees = "0";
        }
        if (StringUtils.isEmpty(onSiteFees + "")
            || Integer.parseInt(onSiteFees) < 0) {
          onSiteFees = "0";
        }
        if (StringUtils.isEmpty(onSiteSpeed + "")
            || Integer.parseInt(onSiteSpeed) < 0) {
          onSiteSpeed = "0";
        }
      }
      HashMap<String, Object> map = new HashMap<String, Object>();
      // The user phone is taken from the shop object, not from the intent extra.
      map.put("userPhone", shop.getUserPhone()); // 用户名
      map.put("storeName", storeName); // 店铺名称
      map.put("address", address); // 地址
      map.put("longitude", longitude); // 经度
      map.put("latitude", latitude); // 纬度
      map.put("phone1", phone1); // 座机1
      map.put("phone2", phone2); // 座机2
      map.put("serviceDesc", serviceDesc); // 商家简介
      map.put("radius", radius); // 经营范围
      map.put("onSiteFlag", onSiteFlag); // 是否允许上门取水
      map.put("openTime", openTime); // 营业开始时间
      map.put("closeTime", closeTime); // 营业结束时间
      map.put("sendFees", sendFees); // 起送费用
      map.put("onSiteFees", onSiteFees); // 送货费用
      map.put("onSiteSpeed", onSiteSpeed); // 每月最大用户单数
      // The goods mode sent is the one read from the store session in onResume.
      map.put("goodsMode", savedGoodsMode); // 货物类型

      HttpRequest updateReq =
          new HttpRequest("http://data.community.example/gateway/pastore/update",
              map);

      // The progress, success and failure messages are passed as string resources, and the reply
      // goes to saveListener.
      new HttpTask(this,
          R.string.shop_register_manager_save_store_ing,
          R.string.tv_text_save_success, R.string.tv_text_save_fail,
          saveListener).execute(updateReq);
    }
  }

  /**
   * 读取editText的数值
   */
  private void readInputs() {
    // 起送金额
    sendFees = startPriceEt.getText().toString().trim();
    // 送货费用
    onSiteFees = onSiteFeesEt.getText().toString().trim();
    // 每月最大用户单数
    onSiteSpeed = onSiteSpeedEt.getText().toString().trim();
    // 如果起送金额,送货费用,每月用户最大单数为空则设为0，即不想要这项内容
    if (StringUtils.isEmpty(sendFees)) {
      // Blank inputs become "0", so the comparison with the snapshot and the later checks never
      // see an empty fee.
      sendFees = "0";
    }
    if (StringUtils.isEmpty(onSiteFees)) {
      onSiteFees = "0";
    }
    if (StringUtils.isEmpty(onSiteSpeed)) {
      onSiteSpeed = "0";
    }
  }

  /**
   * Gives the same result as calling showOnSiteFields directly: the rows are visible for a flag of
   * 1 or more and hidden otherwise.
   */
  private void updateOnSiteVisibility() {
    if (onSiteFlag >= 1) {

      showOnSiteFields();

    } else {
      startPriceLayout.setVisibility(View.GONE);
      onSiteFeesLayout.setVisibility(View.GONE);
      onSiteSpeedLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Takes the snapshot first, then clamps the radius to the options in radiusOptionsText, then
   * fills the views. The displayed radius is therefore the clamped one, and the clamp updates
   * savedRadius itself.
   */
  final void populateForm() {
    saveOriginals();

    applyRadiusOptions(radiusOptionsText);

    fillViews();
  }

  /**
   * 保存选中的身份证照片，记下文件名并上传给商家
   */
  private void uploadIdCard(Uri uri) {
    // Copies the chosen image in 8 KB chunks into idcard.jpg in the app's files directory,
    // replacing any earlier copy; both streams are closed after the copy.
    try {
      File file = new File(getFilesDir(), "idcard.jpg");
      InputStream in = getContentResolver().openInputStream(uri);
      FileOutputStream fos = new FileOutputStream(file);
      byte[] buffer = new byte[8192];
      try {
        for (int n; (n = in.read(buffer)) != -1;) {
          fos.write(buffer, 0, n);
        }
      } finally {
        in.close();
        fos.close();
      }
      // The file name is recorded in the user session before the upload starts, so
      // onActivityResult can read it as soon as this call returns.
      UserSession.getInstance(this).setIdCardFile(file.getName());

      // The upload is asynchronous: the phone goes in the query string and the file goes as the
      // licenceFile body part, with the reply handled by IdCardUploadCallback.
      RequestParams params = new RequestParams();
      params.addQueryStringParameter("userPhone", shop.getUserPhone());
      params.addBodyParameter("licenceFile", file);
      new HttpUtils().send(HttpMethod.POST,
          "http://data.community.example/gateway/pastore/licence", params,
          new IdCardUploadCallback(this));
    } catch (IOException e) {
      // A failed copy shows a toast and sends nothing.
      StringUtils.showToast(this, R.string.shop_id_card_upload_fail);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled result only hides the keyboard.
    if (Activity.RESULT_OK == resultCode) {
      StringUtils.hideSoftInput(this);
      // The request code picks which fields the returned intent overwrites: 1 is the identity
      // image, 18 the hours, 20 the radius, 19 the description and 21 the basic details.
      if (1 == requestCode) {
        uploadIdCard(data.getData());
        // Reads back the name stored in the session; the prompt is hidden once any name is stored
        // there.
        String fileName = UserSession.getInstance(ShopRegisterManagerActivity.this).getIdCardFile();
        if (!StringUtils.isEmpty(fileName)) {
          idCardTv.setVisibility(View.GONE);
        }
      } else if (18 == requestCode) {
        openTime = data.getStringExtra("openTime");
        closeTime = data.getStringExtra("closeTime");

        openTimeTv.setVisibility(View.VISIBLE);
        openTimeTv.setText(openTime + "-" + closeTime);
      }
      // 配送范围返回
      else if (20 == requestCode) {
        // A missing extra gives a radius of 0. The label shows twice the value, e.g. 750 is shown
        // as 1500 followed by the meter text.
        radius = data.getLongExtra("serviceRadius", 0);
        radiusTv.setText(radius * 2 + getString(R.string.tv_text_meter));
      }
      // 服务简介
      else if (19 == requestCode) {
        serviceDesc = data.getStringExtra("serviceDesc");
      }
      // 修改信息
      else if (21 == requestCode) {
        storeName = data.getStringExtra("storeName");
        phone1 = data.getStringExtra("phone1");
        phone2 = data.getStringExtra("phone2");
        address = data.getStringExtra("address");
        // Missing coordinates default to 0.
        longitude = data.getDoubleExtra("longitude", 0);
        latitude = data.getDoubleExtra("latitude", 0);
      }
    } else {
      StringUtils.hideSoftInput(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StringUtils.setPageTag(this, "SHOP_MANAGER");
    setContentView(R.layout.activity_shop_register_manager);
    // Views must be injected before init, which uses the annotated fields.
    injectViews();
    this.init();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed and routed to confirmExit; other keys return false and are reported as
    // unhandled.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmExit();
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void onResume() {

    super.onResume();

    // 得到保存的货物类型
    savedGoodsMode = getStoreSession().getGoodsMode();
    // 商家信息可能仍在从服务器加载
    if (this.shop != null) {
      // When the shop is already present, it takes the goods mode from the session.
      this.shop.setGoodsMode(savedGoodsMode);
    }

    // 展示审核状态
    int status = getStoreSession().getStatusFlag();
    // The status from the store session is shown on every resume, replacing any status shown from
    // the shop in onCreate.
    showStatus(status);

    StringUtils.hideSoftInput(this);
  }

}
