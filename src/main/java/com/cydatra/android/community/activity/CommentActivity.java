/*
 * Builds its layout in code inside a ScrollView and picks its mode from the type extra: a non-null
 * type shows an input and a send button, otherwise the screen loads the store's comments. Both
 * modes send the storeCode extra. Posting also sends the user's code and nickname, and loading
 * sends the cached community's code. The posted text is returned only after the server answers
 * SUCCESS.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.cache.CommunityCache;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.cydatra.android.community.model.Comment;
import com.cydatra.android.community.model.Community;
import com.cydatra.android.community.util.StoreHelper;
import com.cydatra.android.community.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * A store's comments (extra storeCode), all of them as /store/profile gives them. Started with a
 * type (StoreHelper.startComment) it takes a new comment instead, sends it to /store/comment and,
 * once the server keeps it, hands its text back in "content"; a refusal shows the server's message.
 */
public class CommentActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
		// Only the presence of type matters here; its value is not read.
		if (getIntent().getStringExtra("type") != null) {
			setTitleText("评论");
			showInput(layout);
		} else {
			setTitleText("全部评价");
			loadComments(layout);
		}
	}

	private void showInput(LinearLayout layout) {
		final EditText text = new EditText(this);
		text.setHint("说说您的评价");
		layout.addView(text);
		Button send = new Button(this);
		send.setText("发表");
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so text made only of spaces counts as
				// empty, and the same trimmed text is sent and returned.
				final String content = text.getText().toString().trim();
				if (StringUtils.isBlank(content)) {
					StringUtils.showToast(CommentActivity.this, "请输入评论内容");
					return;
				}
				HashMap<String, Object> fields = new HashMap<String, Object>();
				fields.put("storeCode", getIntent().getStringExtra("storeCode"));
				fields.put("content", content);
				fields.put("userCode", getLoginUser().getUserCode());
				// A blank nickname is sent as the fixed name 新业主 instead.
				fields.put("userName", StringUtils.isBlank(getLoginUser().getNickName()) ? "新业主"
						: getLoginUser().getNickName());
				new HttpTask(CommentActivity.this, -1, 0, R.string.message_network_error,
						new ResponseListener() {

					@Override
					public void onSuccess(int taskCode, String responseText) {
						try {
							JSONObject reply = new JSONObject(responseText);
							// Any code other than SUCCESS shows the server's message and keeps the
							// screen open for another try.
							if (!"SUCCESS".equals(reply.optString("code"))) {
								StringUtils.showToast(CommentActivity.this, reply.optString("message"));
								return;
							}
						} catch (JSONException e) {
							// A reply that is not JSON shows the parser's message instead.
							StringUtils.showToast(CommentActivity.this, e.getMessage());
							return;
						}
						// content is the trimmed text captured when the button was tapped.
						setResult(RESULT_OK, new Intent().putExtra("content", content));
						finish();
					}
				}).execute(new HttpRequest("http://data.community.example/gateway/store/comment", fields));
			}
		});
		layout.addView(send);
	}

	private void loadComments(final LinearLayout layout) {
		HashMap<String, Object> fields = new HashMap<String, Object>();
		Community community = CommunityCache.read(this);
		// Without a cached community, the code is sent as an empty string.
		fields.put("communityCode", community == null ? "" : community.getCode());
		fields.put("storeCode", getIntent().getStringExtra("storeCode"));
		new HttpTask(this, -1, 0, 0, new ResponseListener() {

			@Override
			public void onSuccess(int taskCode, String responseText) {
				// Starting from an empty object means a reply that fails to parse, or has no data,
				// still ends in an empty list rather than an exception.
				JSONObject data = new JSONObject();
				try {
					data = new JSONObject(responseText).getJSONObject("data");
				} catch (Exception e) {
					// no comments to show
				}
				// A missing comments field falls back to "[]", so showComments gets an empty list.
				List<Comment> comments = new Gson().fromJson(data.optString("comments", "[]"),
						new TypeToken<List<Comment>>() {}.getType());
				StoreHelper.showComments(comments, layout, false, 0, CommentActivity.this);
			}
		}).execute(new HttpRequest("http://data.community.example/gateway/store/profile", fields));
	}
}
