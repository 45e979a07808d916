/*
 * Shows the city picker. The caller's city name appears as the current location, the letter index
 * bar is wired to CityIndexListener, and the city list is fetched from the server and handed to
 * CitySelectResponseListener. Views are injected before initLocation and before the index listener
 * is set, because both touch injected fields.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.City;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CitySelectActivity
  extends BaseActivity
{
  /**
   * Set from the caller's "cityName" extra in initLocation. It is null when that extra is missing.
   */
  public String cityName;
  @ViewInject(R.id.all_city_lv)
  ListView cityListView;
  /**
   * Only the empty list is created here. Filling it, and building the adapter and index map,
   * happens outside this class.
   */
  List<City> cities = new ArrayList();
  CitySelectAdapter adapter;
  HashMap<String, Integer> cityIndexMap;
  @ViewInject(R.id.layout_cur_location)
  private RelativeLayout layoutCurLocation;
  @ViewInject(R.id.letterListView)
  LetterListView letterIndex;
  String[] letters;
  @ViewInject(R.id.tv_location)
  private TextView tvLocation;
  @ViewInject(R.id.tv_location_msg)
  private TextView tvLocationMsg;
  
  private com.android.volley.Response.Listener<JSONObject> cityCallback()
  {
    return new CitySelectResponseListener(this);
  }
  
  private void initLocation()
  {
    cityName = getIntent().getStringExtra("cityName");
    // A blank name shows the locate-failed text and hides the message line. In that case no click
    // listener is registered on the location row here.
    if (CommonUtils.isBlankString(cityName))
    {
      tvLocation.setText(R.string.tv_text_locate_fail);
      tvLocationMsg.setVisibility(View.GONE);
      return;
    }
    tvLocation.setText(cityName);
    layoutCurLocation.setOnClickListener(new CitySelectSearchClickListener(this));
  }
  
  private void initTitle()
  {
    setTitleRes(R.string.title_city);
    setBackButton();
  }
  
  /**
   * The request is asynchronous, so refreshCities runs before any reply arrives.
   */
  protected void loadData()
  {
    requestCityList();
    refreshCities();
  }
  
  /**
   * Empty here. It is protected, so a subclass can override it.
   */
  protected void refreshCities() {}
  
  protected void requestCityList()
  {
    // Sent without a progress dialog and with an empty parameter map.
    sendRequest(new JsonRequest("http://api.estate.example/community/citys", cityCallback(), createErrorListener(), new HashMap()));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_city_list);
    ViewUtils.inject(this);
    initTitle();
    initLocation();
    // Needs the injected letterIndex, so it stays after ViewUtils.inject.
    letterIndex.setOnTouchingLetterChangedListener(new CityIndexListener(this));
    loadData();
  }
}
