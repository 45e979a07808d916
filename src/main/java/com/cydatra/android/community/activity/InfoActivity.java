/*
 * Shows community messages as a paged list in an XListView. loadMessages builds the form (page,
 * page size, device type, community code) and posts it; the list and error listeners are given
 * this activity to handle the result. onCreate turns off pull-to-refresh and load-more, asks for
 * page one directly, then broadcasts that the info red point is cleared.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.Message;
import com.cydatra.android.community.widget.XListView;
import com.cydatra.android.community.widget.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoActivity extends BaseActivity implements XListViewListener {

	@ViewInject(R.id.lv_info)
	XListView listView;
	InfoAdapter adapter;
	String lastTime;

	boolean showRedPoint;
	private int pageSize = 20;

	/**
	 * loadMessages only reads page, and a top refresh asks for page 1 without resetting this
	 * field.
	 */
	int page = 1;

	List<Message> messages = new ArrayList<Message>();

	/**
	 * fromTop empties the list as soon as the request is built, before any reply, and asks for
	 * page 1 through sendRequest. Otherwise it asks for the current page through
	 * sendRequestSilently. A page size of 20 with page 3, for example, asks for page "3" and
	 * pageSize "20".
	 */
	private void loadMessages(boolean fromTop) {
		Map<String, String> map = new HashMap<String, String>();
		if (fromTop) {
			map.put("page", "1");
			messages.clear();
		} else {
			map.put("page", page + "");
		}
		map.put("pageSize", pageSize + "");
		map.put("deviceType", "ANDROID");
		map.put("communityCode", getUserSession().getCommunityCode());
		JsonRequest request = new JsonRequest("http://if.community.example/message/list", new InfoListListener(this), new InfoErrorListener(this), map);

		if (fromTop) {
			sendRequest(request);
		} else {
			sendRequestSilently(request);
		}
	}

	private void notifyPointCleared() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InfoActivity.this);
		// A local broadcast reaches only receivers in this app that are registered for the
		// "BROADCAST" action; POINT_INFO false marks the point as cleared.
		Intent intent = new Intent("BROADCAST");
		intent.putExtra("POINT_INFO", false);
		localBroadcastManager.sendBroadcast(intent);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		lastTime = intent.getStringExtra("INFOACTIVITY_LAST_TIME");
		showRedPoint = intent.getBooleanExtra("INFOACTIVITY_SHOW_RED_POINT", false);
	}

	private void initTitle() {
		setBackButton();
		setTitleRes(R.string.nav_info);
	}

	@Override
	public void onRefresh() {
		loadMessages(true);
	}

	@Override
	public void onLoadMore() {
		loadMessages(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		ViewUtils.inject(InfoActivity.this);
		// With both gestures off, onRefresh and onLoadMore never fire from the list, so the first
		// load is started directly below.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(InfoActivity.this);

		readIntentExtras();

		// The adapter is attached before the first request is sent.
		adapter = new InfoAdapter(InfoActivity.this);
		listView.setAdapter(adapter);

		initTitle();

		loadMessages(true);

		notifyPointCleared();
	}
}
