/*
 * Lets the signed-in user bind a phone number. The user types a number and taps the code button,
 * which starts a countdown and requests an SMS code. The user then submits the number and the code
 * together. Every request goes through sendRequestWithProgress with a listener object built around
 * this activity. The countdown and the code button are shared state that the listeners can put
 * back through resetSmsButton.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.MyEditText;

import java.util.HashMap;

public class BindPhoneActivity
  extends BaseActivity
{
  /**
   * Intent extra keys. They are static but not final, so any code can reassign them.
   */
  public static String bindResultKey = "bind_result";
  public static String openTagKey = "open_tag_from_html";
  android.support.v4.content.LocalBroadcastManager localBroadcastManager;
  @ViewInject(R.id.et_identifying_code_bind)
  private MyEditText etSmsCode;
  @ViewInject(R.id.et_phone_bind)
  private MyEditText etPhone;
  @ViewInject(R.id.tv_get_identifying_code_bind)
  TextView tvGetCode;
  /**
   * Created along with the activity and asked for a 60000 ms countdown ticking every 1000 ms. What
   * each tick and the finish do lives in BindPhoneTimer.
   */
  private BindPhoneTimer countDownTimer = new BindPhoneTimer(this, 60000L, 1000L);
  
  private void initNav()
  {
    setBackButton();
    setTitleRes(R.string.nav_bind_phone);
  }
  
  protected void loadUserInfo()
  {
    HashMap params = new HashMap();
    params.put("userToken", getUserSession().getUserCode());
    sendRequestWithProgress(new JsonRequest("https://api.estate.example/user/userInfo", new BindPhoneResponseListener(this), createErrorListener(), params));
  }
  
  private void requestSmsCode()
  {
    // Only an empty field stops the request here. The number's format is checked only when the
    // user submits.
    if (TextUtils.isEmpty(etPhone.getEditableText().toString().trim()))
    {
      CommonUtils.showToast(this, R.string.please_input_phone_number);
      return;
    }
    // The countdown starts before the request is sent. Stopping it and making the button clickable
    // again is what resetSmsButton does.
    countDownTimer.start();
    sendSmsCode();
  }
  
  private void sendSmsCode()
  {
    HashMap params = new HashMap();
    params.put("actionType", "2");
    params.put("phone", etPhone.getEditableText().toString().trim());
    sendRequestWithProgress(new JsonRequest("https://api.estate.example/user/smsCode", new BindPhoneSmsResponseHandler(this), new BindPhoneErrorListener(this), params));
  }
  
  /**
   * Checks run in this order: empty phone, phone format, empty code. The first failure shows its
   * toast and returns. A request is sent only when all three pass, carrying the session user code,
   * the phone and the code.
   */
  private void submitBind()
  {
    String phone = etPhone.getEditableText().toString().trim();
    String smsCode = etSmsCode.getEditableText().toString().trim();
    if (TextUtils.isEmpty(phone))
    {
      CommonUtils.showToast(this, R.string.phone_number_must_fill);
      return;
    }
    if (!CommonUtils.isPhoneNumber(phone))
    {
      CommonUtils.showToast(this, R.string.phone_number_format_must_be_true);
      return;
    }
    if (TextUtils.isEmpty(smsCode))
    {
      CommonUtils.showToast(this, R.string.sms_code_must_fill);
      return;
    }
    HashMap params = new HashMap();
    params.put("userToken", getUserSession().getUserCode());
    params.put("phone", phone);
    params.put("smsCode", smsCode);
    sendRequestWithProgress(new JsonRequest("http://api.estate.example/user/blindPhone", new BindPhoneListener(this), createErrorListener(), params));
  }
  
  /**
   * Package-private, so the listener classes in this package can reach it. It cancels the
   * countdown, then restores the original label and clickability.
   */
  final void resetSmsButton()
  {
    countDownTimer.cancel();
    tvGetCode.setText(R.string.get_sms_code);
    tvGetCode.setClickable(true);
  }
  
  @OnClick({R.id.bt_bind_confirm, R.id.tv_get_identifying_code_bind})
  public void clickEvent(View view)
  {
    switch (view.getId())
    {
    case R.id.tv_get_identifying_code_bind: 
      requestSmsCode();
      return;
    case R.id.bt_bind_confirm: 
      submitBind();
      return;
    default: 
      return;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_phone);
    initNav();
    // Must follow setContentView, because the annotated fields are looked up in the inflated
    // layout. The etPhone call below depends on this injection having run.
    ViewUtils.inject(this);
    // Obtained once per activity. LocalBroadcastManager delivers intents only within the app's own
    // process.
    localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    etPhone.requestFocus();
  }
}
