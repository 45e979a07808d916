/*
 * Shows a city picker whose list puts hot cities fetched from the server as header rows above an
 * adapter of open cities. A side bar jumps to cities by initial letter, and a tap returns the
 * chosen city name under TAG_SELECT_ADDRESS_CITY with RESULT_OK. A LocationTask reporting to
 * CityLocationListener runs alongside, and a tap on the current-city text goes to
 * SelectCityConfirmListener. initCityList is not called from onCreate; it has to run after
 * hotCities is filled, and only once, because each call adds another set of header views.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.background.LocationTask;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.City;
import com.cydatra.android.community.model.Location;
import com.cydatra.android.community.widget.OnLetterChangedListener;
import com.cydatra.android.community.widget.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市的Activity
 * 
 * 
 */
public class SelectAddressCityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLetterChangedListener {
	@ViewInject(R.id.lv_cities)
	private ListView cityListView;

	@ViewInject(R.id.tv_current_city)
	TextView currentCityText;
	@ViewInject(R.id.sb)
	SideBar sideBar;

	private CityListAdapter cityAdapter;
	Location currentLocation;
	private LocationTask locationTask;

	public static String TAG_SELECT_ADDRESS_CITY = "TAG_SELECT_ADDRESS_CITY";

	List<City> openCities = new ArrayList<City>();
	/**
	 * Both names point to the same list object, so anything added to openCities also appears in
	 * allCities.
	 */
	List<City> allCities = openCities;
	List<City> hotCities = new ArrayList<City>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address_city);
		ViewUtils.inject(this);
		initLocationTask();
		initTitle();
		loadHotCities();
	}

	private void initLocationTask() {
		currentCityText.setOnClickListener(new SelectCityConfirmListener(this));
		sideBar.setOnTouchingLetterChangedListener(this);
		cityListView.setOnItemClickListener(this);

		// Location starts at creation and runs in parallel with the hot-city request; onDestroy
		// cancels it if it is still running.
		locationTask = new LocationTask(this, new CityLocationListener(this), true);
		locationTask.execute();
	};

	private void loadHotCities() {
		Map<String, String> params = new HashMap<String, String>();
		// The hot-city request sends the session's saved city, and CityListResponseListener
		// handles the reply.
		params.put("city", getUserSession().getCity());
		sendRequest(new JsonRequest("https://api.community.example/community/getHotCities",
				new CityListResponseListener(this), createErrorListener(),
				params));
	}

	private void initTitle() {
		setTitleText("城市");
		setBackButton();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (cityAdapter != null) {
			// -1 means no city has that initial, and the list then stays where it is.
			int position = cityAdapter.findPositionByInitial(s);
			if (position != -1) {
				// This skips the headers: the hot-city header, n hot cities and the open-city header,
				// or none without hot cities. With 3 hot cities, adapter row 0 sits at list position 5.
				cityListView.setSelection(position + cityListView.getHeaderViewsCount());
			}
		}

	}

	protected void initCityList() {
		// Headers appear only when hot cities were loaded before this call; with none, the list
		// holds adapter rows alone.
		if (hotCities.size() != 0) {
			// 添加HeaderView
			View headerHot = View.inflate(getApplicationContext(),
					R.layout.header_list, null);
			TextView tv_name = (TextView) headerHot
					.findViewById(R.id.tv_list_header);
			tv_name.setText("热门城市");

			cityListView.addHeaderView(headerHot);
			// 添加热门城市
			for (int i = 0; i < hotCities.size(); i++) {
				View v = View.inflate(this, R.layout.item_city_list, null);
				TextView nameText = (TextView) v.findViewById(R.id.name);
				nameText.setText(hotCities.get(i).getName());
				// Hot cities are header views, not adapter rows, so the header count becomes n +
				// 2, and onItemClick and the side bar rely on that offset.
				cityListView.addHeaderView(v);
			}

			// 添加开通城市的HeaderView
			View headerCity = View.inflate(getApplicationContext(),
					R.layout.header_list, null);
			TextView tv_city = (TextView) headerCity
					.findViewById(R.id.tv_list_header);
			tv_city.setText("开通城市");

			cityListView.addHeaderView(headerCity);

		}

		cityAdapter = new CityListAdapter(this);
		// The headers are added before setAdapter, which older Android versions require for
		// addHeaderView.
		cityListView.setAdapter(cityAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationTask != null && locationTask.getStatus() == AsyncTask.Status.RUNNING) {
			locationTask.cancel(true);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list layout is: 0 is the hot header, 1..n are hot cities, n+1 is the open-city
		// header and is ignored, and n+2 onward are open cities. With n=3, position 5 maps to
		// openCities[0]. Without hot cities there are no headers, and position 0 is openCities[0].
		if (position > 0 && position < hotCities.size() + 1) {
			Intent data = new Intent();
			// Hot-city rows start at list position 1, so position 1 maps to hotCities[0].
			data.putExtra(TAG_SELECT_ADDRESS_CITY, hotCities.get(position - 1).name);
			setResult(RESULT_OK, data);
			finish();
		} else if (position >= cityListView.getHeaderViewsCount()) {
			Intent data = new Intent();
			data.putExtra(TAG_SELECT_ADDRESS_CITY,
					openCities.get(position - cityListView.getHeaderViewsCount()).name);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
