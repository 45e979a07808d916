/*
 * Lets the user search addresses by keyword within a city and pick one. The city comes from the
 * TAG_CITY extra with its suffix removed. A LocationTask started at creation reports to
 * DetailAddressLocationListener, and latitude and longitude, once both are set, bias each search.
 * Every edit of the keyword field reaches afterTextChanged, which sends a search for non-blank
 * text and clears the results for blank text. A tapped result is returned directly under
 * SELECT_KEYWORD_ADDRESS, or, when selectMode is true, first goes through loadAddressDetail.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.background.LocationTask;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.KeyWordAddress;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择门牌地址页面
 * 
 *
 */
public class SelectDetailAddressActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	@ViewInject(R.id.et_keyword)
	EditText keywordEdit;
	@ViewInject(R.id.tv_spinner)
	TextView spinnerView;
	@ViewInject(R.id.xl)
	XListView resultListView;

	@ViewInject(R.id.tv_empty_view)
	TextView emptyView;

	@ViewInject(R.id.cover_search_detail_address)
	private View coverView;

	NearbyAddressAdapter resultAdapter;

	ArrayList<KeyWordAddress> addressList = new ArrayList<KeyWordAddress>();

	/**
	 * Set to true on every edit of the keyword field.
	 */
	boolean isSearching;

	private LocationTask locationTask;
	String city;
	String latitude;
	String longitude;

	/**
	 * When true, a tapped result is looked up through loadAddressDetail instead of being returned
	 * at once.
	 */
	boolean selectMode;
	private String keywordText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_detail_address);

		ViewUtils.inject(this);

		bindListeners();
		initTitle();

	}

	/**
	 * 通过address内容加载address详细信息
	 * 
	 * @param address
	 */
	private void loadAddressDetail(final KeyWordAddress address) {
		Map<String, String> params = new HashMap<String, String>();
		// Only coordinates are sent, so an address without a location produces a request with no
		// parameters. Both listeners receive the tapped address.
		if (address.location != null) {
			String lat = String.valueOf(address.location.lat);
			String lng = String.valueOf(address.location.lng);
			params.put("lat", lat);
			params.put("lng", lng);
		}

		JsonRequest request = new JsonRequest(
				"https://api.community.example/user/getBaiduAddressStr",
				new KeywordAddressResponseListener(this, address),
				new KeywordAddressErrorListener(this, address), params);

		sendRequestWithProgress(request);
	}

	private void bindListeners() {
		keywordEdit.setOnClickListener(new KeywordConfirmClickListener(this));
		keywordEdit.addTextChangedListener(this);
		keywordEdit.setOnEditorActionListener(this);

		resultListView.setOnItemClickListener(this);
		resultListView.setPullLoadEnable(false);
		resultListView.setPullRefreshEnable(false);

		city = getIntent().getStringExtra("TAG_CITY");
		// The TAG_CITY extra must be present, since a null throws here.
		city = CommonUtils.dropCitySuffix(city);
		// Location starts here, after city is read, and onDestroy cancels the task if it is still
		// running.
		locationTask = new LocationTask(this, new DetailAddressLocationListener(
				this), true);
		locationTask.execute();
	}

	private void initTitle() {

		// The back button shows the raw TAG_CITY value with its suffix, while searches use the
		// trimmed city field.
		String currentCity = getIntent().getStringExtra("TAG_CITY");

		setTitleText("地点");
		setLeftButtonText(R.drawable.button_back_black_selector, currentCity,
				new FinishClickListener(this));
	}

	/**
	 * 根据键盘输入获取地理位置
	 */
	final void searchAddresses() {

		// The keyword is read and trimmed from the field itself. lat and lng are sent only when
		// both are non-blank, so a half-known position is left out.
		String keyword = keywordEdit.getEditableText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();

		if (!CommonUtils.isBlankString(latitude) && !CommonUtils.isBlankString(longitude)) {
			params.put("lat", latitude);
			params.put("lng", longitude);
		}
		params.put("city", city);
		params.put("keyword", keyword);

		JsonRequest request = new JsonRequest(
				"https://api.community.example/user/searchBaiduAddresses",
				new NearbyAddressResponseListener(this),
				new NearbyAddressErrorListener(this), params);
		// No in-flight guard exists here, so each edit with non-blank text sends its own request
		// while the cover overlay is shown.
		sendRequestSilently(request);
		LoadingDialogs.setLoadingView(this, coverView);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		isSearching = true;
		keywordText = keywordEdit.getText().toString();
		// Non-blank text offers the save action and searches. Blank text removes the action and
		// clears the results, but only once both the list and the adapter exist.
		if (!CommonUtils.isBlankString(keywordText)) {
			setLeftIcon(R.string.address_save,
					new KeywordConfirmClickListener(this));
			searchAddresses();
		} else {
			setLeftIcon(R.string.empty, null);
			if (addressList != null && resultAdapter != null) {
				// Removing the empty view keeps the "no results" text from appearing just because
				// the list was cleared.
				resultListView.setEmptyView(null);
				addressList.clear();
				resultAdapter.notifyDataSetChanged();
				spinnerView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationTask != null && locationTask.getStatus() == AsyncTask.Status.RUNNING) {
			locationTask.cancel(true);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to the default handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of addressList, so position 1 maps to addressList[0].
		KeyWordAddress keywordAddress = addressList.get(position - 1);
		if (selectMode) {
			loadAddressDetail(keywordAddress);
		} else {
			Intent data = new Intent();
			data.putExtra("SELECT_KEYWORD_ADDRESS", keywordAddress);
			setResult(RESULT_OK, data);
			finish();
		}

	}

}
