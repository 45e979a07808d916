/*
 * Customer-service screen. On open it shows the installed version name and asks the server for
 * contact info, which CustomServiceInfoListener receives. Row taps do one of the following: dial
 * the displayed service phone, open feedback, check for a newer version, open the market page for
 * this package, or open the user agreement page. initTitle runs before inject here, so the title
 * setup must not rely on this class's injected fields.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;

import java.util.HashMap;

public class CustomServiceActivity
  extends BaseActivity
{
  @ViewInject(R.id.tv_version)
  private TextView tvVersion;
  /**
   * Starts empty. showVersion replaces it during onCreate.
   */
  private String version = "";
  @ViewInject(R.id.tv_online_time)
  TextView tvOnlineTime;
  @ViewInject(R.id.tv_service_phone)
  TextView tvServicePhone;
  
  private void checkVersion()
  {
    // The integer version code is sent as a decimal string, so code 12 becomes "12". The reply
    // goes to CustomServiceVersionListener.
    int versionCode = CommonUtils.getVersionCode(this);
    HashMap params = new HashMap();
    params.put("versionCode", new StringBuilder(String.valueOf(versionCode)).toString());
    params.put("terminalType", "ANDROID");
    sendRequestWithProgress(new JsonRequest("http://api.estate.example/checkVersion", new CustomServiceVersionListener(this), createErrorListener(), params));
  }
  
  private void dialPhone(String phone)
  {
    // A blank number, such as an empty phone field, means nothing happens.
    if (CommonUtils.isBlankString(phone)) {
      return;
    }
    // ACTION_DIAL opens the dialer with the number filled in and needs no call permission. The
    // user still has to press call.
    startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
  }
  
  private void initTitle()
  {
    setBackButton();
    setTitleRes(R.string.nav_service);
  }
  
  private void loadContactInfo()
  {
    // Unlike the other requests here, this URL passes through buildUrlWithParams, and failures go
    // to a dedicated error listener.
    sendRequest(new JsonRequest(CommonUtils.buildUrlWithParams("http://api.estate.example/getCompanyContactInfo"), new CustomServiceInfoListener(this), new CustomServiceErrorListener(this), new HashMap()));
  }
  
  private void showVersion()
  {
    version = CommonUtils.getVersionName(this);
    tvVersion.setText(version);
  }
  
  @OnClick({R.id.phone_service_top, R.id.rl_check_version, R.id.rl_evaluate, R.id.rl_protocol, R.id.rl_suggestion})
  public void cliclEvent(View view)
  {
    switch (view.getId())
    {
    case R.id.phone_service_top: 
      dialPhone(tvServicePhone.getText().toString().trim());
      return;
    case R.id.rl_suggestion: 
      startActivity(new Intent(getApplicationContext(), SuggestFeedbackActivity.class));
      return;
    case R.id.rl_check_version: 
      checkVersion();
      return;
    case R.id.rl_evaluate: 
      // startActivity throws when no app handles market: links. The catch turns that into a toast
      // saying no app market is installed.
      try
      {
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        startActivity(new Intent("android.intent.action.VIEW", marketUri));
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        CommonUtils.showToastText(getApplicationContext(), "未安装应用市场");
        return;
      }
    case R.id.rl_protocol: 
      // Opens the user agreement through the app's own link scheme, with the web page passed as
      // the url parameter. The last argument is null.
      CommonUtils.handleUrl("用户协议", "xqwy://web?url=http://www.estate.example/yhxy.html", this, null);
      return;
    default: 
      return;
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_service);
    initTitle();
    ViewUtils.inject(this);
    loadContactInfo();
    showVersion();
  }
}
