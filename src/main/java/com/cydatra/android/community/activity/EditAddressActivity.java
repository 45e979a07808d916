/*
 * Creates, edits or deletes one address. onCreate injects the views, then initFromIntent decides
 * from the extras whether the delete button shows and whether to prefill the session city, and
 * fillAddress copies a passed AddressInfo into the form. City and community are picked in child
 * screens, whose results (request codes 222 and 111) update city, keyword and coordinates.
 * saveAddress validates these fields and posts them, and deleteAddress posts the id. Both go
 * through postAddress, which hands a Runnable to AddressResponseListener. The fields city,
 * keyword, latitude, longitude and isDefault are the form state that saveAddress reads.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.AddressInfo;
import com.cydatra.android.community.model.KeyWordAddress;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.MyEditText;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity
  extends BaseActivity
  implements CompoundButton.OnCheckedChangeListener
{
  /**
   * Extra key whose value initFromIntent compares against TAG_ADD and TAG_EDIT below.
   */
  public static String EXTRA_EDIT_ADDRESS = "EDIT_ADDRESS";
  public static String EXTRA_OPEN_PAGE_TAG = "OPEN_PAGE_TAG";
  public static String TAG_ADD = "ADD";
  public static String TAG_EDIT = "EDIT";
  /**
   * The address being edited, or null when none was passed in. When it is non-null, its id is sent
   * with both save and delete.
   */
  private AddressInfo address;
  @ViewInject(R.id.bt_delete_address)
  private Button btDeleteAddress;
  @ViewInject(R.id.tb_isdefault)
  private CheckBox cbDefault;
  /**
   * Starts empty, which saveAddress rejects. A city must therefore come from the passed address,
   * from the session in add mode, or from the city picker.
   */
  private String city = "";
  PopupWindow deletePopup;
  @ViewInject(R.id.et_edit_address_user)
  MyEditText etUser;
  @ViewInject(R.id.et_edit_address_phone)
  MyEditText etPhone;
  @ViewInject(R.id.et_house_number)
  MyEditText etHouseNumber;
  /**
   * Read from the intent in initFromIntent. It matters only in add mode, where it hides the delete
   * views again.
   */
  boolean fromManage;
  private boolean isDefault;
  private String keyword;
  @ViewInject(R.id.ll_root)
  LinearLayout llRoot;
  android.support.v4.content.LocalBroadcastManager localBroadcastManager;
  /**
   * Kept as strings. A keyword with no location, or a change of city, sets both to "0". While they
   * are null, saveAddress leaves lat and lng out.
   */
  String longitude;
  String latitude;
  int savedAddressId;
  @ViewInject(R.id.tv_select_city)
  TextView tvCity;
  @ViewInject(R.id.tv_select_new_address)
  TextView tvSelectAddress;
  @ViewInject(R.id.view)
  private View viewDivider;
  
  /**
   * Reads address.getAddressId() without a null check, so address must be non-null before this
   * runs. CancelAddressRunnable goes to the response listener.
   */
  final void deleteAddress()
  {
    HashMap params = new HashMap();
    params.put("addressId", address.getAddressId());
    params.put("userToken", getUserSession().getUserCode());
    postAddress(params, "http://api.estate.example/user/deleteAddress", new CancelAddressRunnable(this));
  }
  
  private void fillAddress()
  {
    // Null when the extra is absent, and then the form keeps whatever initFromIntent set up.
    address = ((AddressInfo)getIntent().getParcelableExtra(ManageAddressActivity.addressTag));
    if (address != null)
    {
      etUser.setText(address.getName());
      etPhone.setText(address.getPhone());
      etHouseNumber.setText(address.getAddress());
      // Only the value 1 counts as default. Any other value is treated as not default.
      isDefault = address.getIsDefault() == 1;
      if (isDefault) {
        // The checked-change listener is already registered when this runs, so onCheckedChanged
        // fires and sets isDefault to the same value.
        cbDefault.setChecked(true);
      } else {
        cbDefault.setChecked(false);
      }
      // A blank city in the address keeps the current value of city.
      if (!CommonUtils.isBlankString(address.city)) {
        city = address.city;
      }
      keyword = address.addressKeyword;
      // Both coordinates are always set when an address was passed, so saveAddress sends them.
      latitude = String.valueOf(address.lat);
      longitude = String.valueOf(address.lng);
      if (!TextUtils.isEmpty(city)) {
        tvCity.setText(city);
      }
      if (!TextUtils.isEmpty(keyword)) {
        tvSelectAddress.setText(keyword);
      }
    }
  }
  
  /**
   * The checks are exclusive and run in order: the openTag case, then the edit tag, then the add
   * tag. A missing or unknown tag leaves the layout's own visibility.
   */
  private void initFromIntent(Intent intent)
  {
    fromManage = intent.getBooleanExtra(ManageAddressActivity.fromWeb, false);
    String openTag = intent.getStringExtra(ManageAddressActivity.openTag);
    // The extra named by ManageAddressActivity.openTag is compared with that same constant. This
    // branch therefore runs only when the caller stored the key itself as the value.
    if (ManageAddressActivity.openTag.equals(openTag))
    {
      btDeleteAddress.setVisibility(View.INVISIBLE);
      viewDivider.setVisibility(View.INVISIBLE);
      return;
    }
    String pageTag = intent.getStringExtra(EXTRA_OPEN_PAGE_TAG);
    if (TAG_EDIT.equals(pageTag))
    {
      btDeleteAddress.setVisibility(View.VISIBLE);
      viewDivider.setVisibility(View.VISIBLE);
      return;
    }
    if (!TAG_ADD.equals(pageTag)) {
      return;
    }
    btDeleteAddress.setVisibility(View.INVISIBLE);
    viewDivider.setVisibility(View.INVISIBLE);
    // Add mode prefills the city from the session. The label shows it and city holds it for
    // saveAddress.
    tvCity.setText(getUserSession().getCity());
    city = getUserSession().getCity();
    setTitleText("添加地址");
    if (fromManage)
    {
      btDeleteAddress.setVisibility(View.INVISIBLE);
      viewDivider.setVisibility(View.INVISIBLE);
    }
  }
  
  private void initTitleBar()
  {
    setBackButton();
    setTitleRes(R.string.nav_edit_address);
    setLeftIcon(R.string.address_save, new SubmitClickListener(this));
  }
  
  /**
   * Every address write goes through here. A progress indicator shows, the common error listener
   * handles failures, and onSuccess is handed to AddressResponseListener.
   */
  private void postAddress(Map<String, String> params, String url, Runnable onSuccess)
  {
    sendRequestWithProgress(new JsonRequest(url, new AddressResponseListener(this, onSuccess), createErrorListener(), params));
  }
  
  private void showDeletePopup()
  {
    View popupView = View.inflate(this, R.layout.dialog_delete_address, null);
    // The size is 260 by 130 dp converted to pixels for the screen density. At density 2.0 that is
    // 520 by 260 px.
    deletePopup = new PopupWindow(popupView, CommonUtils.dipToPx(this, 260.0F), CommonUtils.dipToPx(this, 130.0F));
    deletePopup.setFocusable(false);
    deletePopup.setBackgroundDrawable(new BitmapDrawable());
    TextView tvMessage = (TextView)popupView.findViewById(R.id.tv_message);
    TextView tvCancel = (TextView)popupView.findViewById(R.id.tv_left);
    TextView tvDelete = (TextView)popupView.findViewById(R.id.tv_right);
    tvCancel.setText("取消");
    tvDelete.setText("删除");
    tvMessage.setText("确认删除地址?");
    tvCancel.setOnClickListener(new EditAddressCancelListener(this));
    tvDelete.setOnClickListener(new EditAddressDismissClickListener(this));
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    // Dims the activity window to 30 percent opacity while the popup is up.
    windowParams.alpha = 0.3F;
    getWindow().setAttributes(windowParams);
    // The popup is actually shown by EditAddressShowRunnable 100 ms later. The handler posts to
    // this same thread, so the dismiss listener below is in place before the popup appears.
    runDelayed(new EditAddressShowRunnable(this), 100L);
    deletePopup.setOnDismissListener(new EditAddressDismissListener(this));
  }
  
  @OnClick({R.id.rl_set_address_default, R.id.bt_delete_address, R.id.rl_city, R.id.rl_new_address})
  public void clickEvent(View view)
  {
    switch (view.getId())
    {
    case R.id.rl_city: 
      // Request code 222 matches the city branch in onActivityResult.
      startActivityForResult(new Intent(getApplicationContext(), SelectAddressCityActivity.class), 222);
      return;
    case R.id.rl_new_address: 
      // The detail picker needs a real city. An empty label and the choose-city placeholder both
      // stop here with a toast.
      String cityText = (String)tvCity.getText();
      String chooseCityText = getResources().getString(R.string.choose_city);
      if ((TextUtils.isEmpty(cityText)) || (chooseCityText.equals(cityText)))
      {
        CommonUtils.showToast(getApplicationContext(), R.string.choose_city);
        return;
      }
      String cityName = tvCity.getText().toString().trim();
      Intent intent = new Intent(getApplicationContext(), SelectDetailAddressActivity.class);
      intent.putExtra("TAG_CITY", cityName);
      // Request code 111 matches the keyword branch in onActivityResult.
      startActivityForResult(intent, 111);
      return;
    case R.id.rl_set_address_default: 
      // Tapping the row flips the checkbox, and onCheckedChanged then updates isDefault.
      if (isDefault)
      {
        cbDefault.setChecked(false);
        return;
      }
      cbDefault.setChecked(true);
      return;
    case R.id.bt_delete_address: 
      showDeletePopup();
      return;
    default: 
      return;
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is not checked. A child screen that returns no data leaves the form unchanged.
    if (requestCode == 111)
    {
      if (data != null)
      {
        KeyWordAddress selected = (KeyWordAddress)data.getSerializableExtra("SELECT_KEYWORD_ADDRESS");
        tvSelectAddress.setText(selected.getName());
        keyword = selected.name;
        if (!CommonUtils.isBlankString(selected.city)) {
          city = selected.city;
        }
        // A selection without a location sets both coordinates to "0", so no earlier location
        // stays paired with the new keyword.
        KeyWordAddress.Location location = selected.location;
        if (location != null)
        {
          latitude = String.valueOf(location.lat);
          longitude = String.valueOf(location.lng);
        }
        else
        {
          latitude = "0";
          longitude = "0";
        }
        etHouseNumber.setText(selected.address);
      }
    }
    else if ((requestCode == 222) && (data != null))
    {
      String selectedCity = data.getStringExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY);
      tvCity.setText(selectedCity);
      // city can be null here only if the session city was null in add mode.
      if (city != null)
      {
        // Picking a different city clears the community, house number and coordinates. Re-picking
        // the same city keeps them.
        if (!city.equals(selectedCity))
        {
          tvSelectAddress.setText(null);
          tvSelectAddress.setHint(R.string.choose_community);
          etHouseNumber.setText(null);
          etHouseNumber.setHint(R.string.houser_number_hinit);
          keyword = null;
          latitude = "0";
          longitude = "0";
        }
        city = selectedCity;
      }
    }
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // After setup this is the only place isDefault changes. It also fires on setChecked calls made
    // from code.
    isDefault = isChecked;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_address);
    initTitleBar();
    localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    ViewUtils.inject(this);
    // Registered before fillAddress, so the setChecked call there keeps isDefault in step.
    cbDefault.setOnCheckedChangeListener(this);
    initFromIntent(getIntent());
    fillAddress();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // While the delete popup is open, back closes it and consumes the key.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (deletePopup != null))
    {
      deletePopup.dismiss();
      // Clearing the field lets the next back press fall through to the normal handling.
      deletePopup = null;
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  final void saveAddress()
  {
    // The house number may be empty. Only name, phone, city and keyword are required, checked in
    // that order.
    String houseNumber = etHouseNumber.getEditableText().toString().trim();
    // Produces the same text as houseNumber.
    String addressString = new StringBuilder(String.valueOf(houseNumber)).toString();
    String phone = etPhone.getEditableText().toString().trim();
    String name = etUser.getEditableText().toString().trim();
    if (TextUtils.isEmpty(name))
    {
      CommonUtils.showToast(this, R.string.contact_can_not_be_null);
      return;
    }
    if (TextUtils.isEmpty(phone))
    {
      CommonUtils.showToast(this, R.string.contact_phone_can_not_be_null);
      return;
    }
    if (TextUtils.isEmpty(city))
    {
      CommonUtils.showToast(this, R.string.choose_city);
      return;
    }
    if (TextUtils.isEmpty(keyword))
    {
      CommonUtils.showToast(this, R.string.choose_community);
      return;
    }
    HashMap params = new HashMap();
    // addressId is sent only when editing an existing address.
    if (address != null) {
      params.put("addressId", address.getAddressId());
    }
    params.put("addressString", addressString);
    params.put("addressKeyword", keyword);
    params.put("city", city);
    // Coordinates are sent only when both are non-null, for example an existing address or a
    // picked keyword.
    if ((latitude != null) && (longitude != null))
    {
      params.put("lat", latitude);
      params.put("lng", longitude);
    }
    params.put("userToken", getUserSession().getUserCode());
    params.put("name", name);
    params.put("phone", phone);
    // Both branches post to the same URL with the same callback. Only the isDefault value differs,
    // "1" or "0".
    if (isDefault)
    {
      params.put("isDefault", "1");
      postAddress(params, "http://api.estate.example/user/editAddress", new SaveAddressRunnable(this));
      return;
    }
    params.put("isDefault", "0");
    postAddress(params, "http://api.estate.example/user/editAddress", new SaveAddressRunnable(this));
  }
  
  public void runDelayed(Runnable runnable, long delayMillis)
  {
    // new Handler() binds to the calling thread's Looper, so the caller needs a thread that has
    // one, such as the main thread.
    new Handler().postDelayed(runnable, delayMillis);
  }
}
