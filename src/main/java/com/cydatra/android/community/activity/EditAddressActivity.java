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
  public static String EXTRA_EDIT_ADDRESS = "EDIT_ADDRESS";
  public static String EXTRA_OPEN_PAGE_TAG = "OPEN_PAGE_TAG";
  public static String TAG_ADD = "ADD";
  public static String TAG_EDIT = "EDIT";
  private AddressInfo address;
  @ViewInject(R.id.bt_delete_address)
  private Button btDeleteAddress;
  @ViewInject(R.id.tb_isdefault)
  private CheckBox cbDefault;
  private String city = "";
  PopupWindow deletePopup;
  @ViewInject(R.id.et_edit_address_user)
  MyEditText etUser;
  @ViewInject(R.id.et_edit_address_phone)
  MyEditText etPhone;
  @ViewInject(R.id.et_house_number)
  MyEditText etHouseNumber;
  boolean fromManage;
  private boolean isDefault;
  private String keyword;
  @ViewInject(R.id.ll_root)
  LinearLayout llRoot;
  android.support.v4.content.LocalBroadcastManager localBroadcastManager;
  String longitude;
  String latitude;
  int pageMode;
  @ViewInject(R.id.tv_select_city)
  TextView tvCity;
  @ViewInject(R.id.tv_select_new_address)
  TextView tvSelectAddress;
  @ViewInject(R.id.view)
  private View viewDivider;
  
  final void deleteAddress()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("addressId", address.getAddressId());
    localHashMap.put("userToken", getDatabase().getIntro());
    postAddress(localHashMap, "http://api.estate.example/user/deleteAddress", new CancelAddressRunnable(this));
  }
  
  private void fillAddress()
  {
    address = ((AddressInfo)getIntent().getParcelableExtra(ManageAddressActivity.addressTag));
    if (address != null)
    {
      etUser.setText(address.getName());
      etPhone.setText(address.getPhone());
      etHouseNumber.setText(address.getAddress());
      isDefault = address.getIsDefault() == 1;
      if (isDefault) {
        cbDefault.setChecked(true);
      } else {
        cbDefault.setChecked(false);
      }
      if (!CommonUtils.isBlankString(address.city)) {
        city = address.city;
      }
      keyword = address.addressKeyword;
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
  
  private void initFromIntent(Intent paramIntent)
  {
    fromManage = paramIntent.getBooleanExtra(ManageAddressActivity.fromWeb, false);
    String str1 = paramIntent.getStringExtra(ManageAddressActivity.openTag);
    if (ManageAddressActivity.openTag.equals(str1))
    {
      btDeleteAddress.setVisibility(4);
      viewDivider.setVisibility(4);
      return;
    }
    String str2 = paramIntent.getStringExtra(EXTRA_OPEN_PAGE_TAG);
    if (TAG_EDIT.equals(str2))
    {
      btDeleteAddress.setVisibility(0);
      viewDivider.setVisibility(0);
      return;
    }
    if (!TAG_ADD.equals(str2)) {
      return;
    }
    btDeleteAddress.setVisibility(4);
    viewDivider.setVisibility(4);
    tvCity.setText(getDatabase().getSession());
    city = getDatabase().getSession();
    setTitleText("添加地址");
    if (fromManage)
    {
      btDeleteAddress.setVisibility(4);
      viewDivider.setVisibility(4);
    }
  }
  
  private void initTitleBar()
  {
    setBackButton();
    setTitleRes(R.string.nav_edit_address);
    setLeftIcon(R.string.address_save, new SubmitClickListener(this));
  }
  
  private void postAddress(Map<String, String> paramMap, String paramString, Runnable paramRunnable)
  {
    sendRequestWithProgress(new JsonRequest(paramString, new AddressResponseListener(this, paramRunnable), createErrorListener(), paramMap));
  }
  
  private void showDeletePopup()
  {
    Object localObject = View.inflate(this, R.layout.dialog_delete_address, null);
    deletePopup = new PopupWindow((View)localObject, CommonUtils.dipToPx(this, 260.0F), CommonUtils.dipToPx(this, 130.0F));
    deletePopup.setFocusable(false);
    deletePopup.setBackgroundDrawable(new BitmapDrawable());
    TextView localTextView1 = (TextView)((View)localObject).findViewById(R.id.tv_message);
    TextView localTextView2 = (TextView)((View)localObject).findViewById(R.id.tv_left);
    TextView localTextView3 = (TextView)((View)localObject).findViewById(R.id.tv_right);
    localTextView2.setText("取消");
    localTextView3.setText("删除");
    localTextView1.setText("确认删除地址?");
    localTextView2.setOnClickListener(new EditAddressCancelListener(this));
    localTextView3.setOnClickListener(new EditAddressDismissClickListener(this));
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    localLayoutParams.alpha = 0.3F;
    getWindow().setAttributes(localLayoutParams);
    runDelayed(new EditAddressShowRunnable(this), 100L);
    localObject = deletePopup;
    EditAddressDismissListener localEditAddressDismissListener = new EditAddressDismissListener(this);
    ((PopupWindow)localObject).setOnDismissListener(localEditAddressDismissListener);
  }
  
  @OnClick({R.id.rl_set_address_default, R.id.bt_delete_address, R.id.rl_city, R.id.rl_new_address})
  public void clickEvent(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.rl_city: 
      startActivityForResult(new Intent(getApplicationContext(), SelectAddressCityActivity.class), 222);
      return;
    case R.id.rl_new_address: 
      String str1 = (String)tvCity.getText();
      String str2 = getResources().getString(R.string.choose_city);
      if ((TextUtils.isEmpty(str1)) || (str2.equals(str1)))
      {
        CommonUtils.showToast(getApplicationContext(), R.string.choose_city);
        return;
      }
      String str3 = tvCity.getText().toString().trim();
      Intent localIntent = new Intent(getApplicationContext(), SelectDetailAddressActivity.class);
      localIntent.putExtra("TAG_CITY", str3);
      startActivityForResult(localIntent, 111);
      return;
    case R.id.rl_set_address_default: 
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
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if (paramInt1 == 111)
    {
      if (paramIntent != null)
      {
        KeyWordAddress localKeyWordAddress = (KeyWordAddress)paramIntent.getSerializableExtra("SELECT_KEYWORD_ADDRESS");
        tvSelectAddress.setText(localKeyWordAddress.getName());
        keyword = localKeyWordAddress.name;
        if (!CommonUtils.isBlankString(localKeyWordAddress.city)) {
          city = localKeyWordAddress.city;
        }
        KeyWordAddress.Location localLocation = localKeyWordAddress.location;
        if (localLocation != null)
        {
          latitude = String.valueOf(localLocation.lat);
          longitude = String.valueOf(localLocation.lng);
        }
        else
        {
          latitude = "0";
          longitude = "0";
        }
        etHouseNumber.setText(localKeyWordAddress.address);
      }
    }
    else if ((paramInt1 == 222) && (paramIntent != null))
    {
      String str = paramIntent.getStringExtra(SelectAddressCityActivity.TAG_SELECT_ADDRESS_CITY);
      tvCity.setText(str);
      if (city != null)
      {
        if (!city.equals(str))
        {
          tvSelectAddress.setText(null);
          tvSelectAddress.setHint(R.string.choose_community);
          etHouseNumber.setText(null);
          etHouseNumber.setHint(R.string.houser_number_hinit);
          keyword = null;
          latitude = "0";
          longitude = "0";
        }
        city = str;
      }
    }
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    isDefault = paramBoolean;
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_edit_address);
    initTitleBar();
    localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    ViewUtils.inject(this);
    cbDefault.setOnCheckedChangeListener(this);
    initFromIntent(getIntent());
    fillAddress();
  }
  
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == 4) && (deletePopup != null))
    {
      deletePopup.dismiss();
      deletePopup = null;
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  final void saveAddress()
  {
    String str1 = etHouseNumber.getEditableText().toString().trim();
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1));
    String str2 = localStringBuilder.toString();
    String str3 = etPhone.getEditableText().toString().trim();
    String str4 = etUser.getEditableText().toString().trim();
    if (TextUtils.isEmpty(str4))
    {
      CommonUtils.showToast(this, R.string.contact_can_not_be_null);
      return;
    }
    if (TextUtils.isEmpty(str3))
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
    HashMap localHashMap = new HashMap();
    if (address != null) {
      localHashMap.put("addressId", address.getAddressId());
    }
    localHashMap.put("addressString", str2);
    localHashMap.put("addressKeyword", keyword);
    localHashMap.put("city", city);
    if ((latitude != null) && (longitude != null))
    {
      localHashMap.put("lat", latitude);
      localHashMap.put("lng", longitude);
    }
    localHashMap.put("userToken", getDatabase().getIntro());
    localHashMap.put("name", str4);
    localHashMap.put("phone", str3);
    if (isDefault)
    {
      localHashMap.put("isDefault", "1");
      postAddress(localHashMap, "http://api.estate.example/user/editAddress", new SaveAddressRunnable(this));
      return;
    }
    localHashMap.put("isDefault", "0");
    postAddress(localHashMap, "http://api.estate.example/user/editAddress", new SaveAddressRunnable(this));
  }
  
  public void runDelayed(Runnable paramRunnable, long paramLong)
  {
    new Handler().postDelayed(paramRunnable, paramLong);
  }
}
