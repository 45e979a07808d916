/*
 * Builds a small form in code and submits the user's correction as an opinion through the feedback
 * endpoint, with an empty contact and the platform fixed to Android; a successful request shows
 * 提交成功 and closes the screen.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.StringUtils;

import java.util.HashMap;

/**
 * Reports wrong details of a store (extra STORE) through the app's opinion feedback, the store's
 * name and code before the user's text.
 */
public class CorrectionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This can be null when the screen is started without STORE; the opinion then carries only
		// the prefix and the text.
		final NStore store = (NStore) getIntent().getSerializableExtra("STORE");
		setBackButton();
		setTitleText("纠错");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		final EditText text = new EditText(this);
		text.setHint("请描述商家信息的错误");
		layout.addView(text);
		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = text.getText().toString().trim();
				// Spaces alone count as empty, because the text is trimmed first.
				if (StringUtils.isBlank(content)) {
					StringUtils.showToast(CorrectionActivity.this, "请输入纠错内容");
					return;
				}
				HashMap<String, Object> fields = new HashMap<String, Object>();
				// Example: store Tea House with code S01 and the text "phone wrong" give "纠错 Tea
				// House(S01) phone wrong".
				fields.put("opinion", "纠错 " + (store == null ? "" : store.getStoreName() + "("
						+ store.getId().getStoreCode() + ") ") + content);
				fields.put("contactWay", "");
				fields.put("nickName", getUserSession().getUserName());
				fields.put("systemPlatform", "Android");
				new HttpTask(CorrectionActivity.this, -1, 0, 0, new ResponseListener() {

					@Override
					public void onSuccess(int taskCode, String responseText) {
						CommonUtils.showToastText(CorrectionActivity.this, "提交成功");
						finish();
					}
				}).execute(new HttpRequest("http://api.example/feedback/addOpinion", fields));
			}
		});
		layout.addView(submit);
		setContentView(layout);
	}
}
