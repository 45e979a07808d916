package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.util.CommonUtils;

/**
 * Blank screen that only hands the title and action extras to CommonUtils.handleUrl, with no
 * extra map.
 */
public class MessageDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = new View(this);
		this.getWindow().setContentView(contentView);
		
		Intent intent = this.getIntent();
		String action = intent.getStringExtra("action");
		String title = intent.getStringExtra("title");
		intent.getStringExtra("pushType");
		
		CommonUtils.handleUrl(title, action, this, null);
	}
}
