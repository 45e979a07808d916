/*
 * Loads the Weibo authorization page in a WebView and reports the outcome to the caller. onCreate
 * injects the views, sets the WebView to use OAuthWebViewClient with JavaScript on, reads the url,
 * title and message extras and loads the page. Results end in finishWithResult, which reports a
 * cancel for empty data. shareWeibo posts the stored texts with the app icon once it is given a
 * token object.
 */
package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.d.a.a.b_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.util.BitmapFileUtils;
import com.cydatra.android.community.util.Logger;

import java.io.File;
import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled") 
public class OAuthWebViewActivity extends BaseActivity {

	protected ProgressDialog shareProgressDialog;
	@ViewInject(R.id.webView)
	WebView webView;
	@ViewInject(R.id.progress)
	ProgressBar progressBar;
	
	private String url;
	private String title;
	private String message;
	boolean pageLoaded = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_webview);
		ViewUtils.inject(this);

		this.loadAuthPage();
		this.onAuthReady();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	/**
	 * Null, empty or "{}" user info ends with RESULT_CANCELED. Anything else returns RESULT_OK,
	 * with the launching intent carrying it as "userinfo".
	 */
	private void finishWithResult(String userInfo) {
		if(TextUtils.isEmpty(userInfo) || "{}".equals(userInfo)){
			setResult(Activity.RESULT_CANCELED, null);
		}else{
			setResult(Activity.RESULT_OK, getIntent().putExtra("userinfo", userInfo));
		}
		finish();
	}
	
	private void setupWebView() {
		OAuthWebViewClient webViewClient = new OAuthWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
	}

	/**
	 * Shows a cancellable progress dialog, then makes sure icon.png exists in the app files
	 * directory by saving the launcher icon on first use; a save failure is only logged. The post
	 * text joins title, message and url with no separators, and Java turns a null field into
	 * "null".
	 */
	protected void shareWeibo(com.d.a.a.a_2 accessToken) {
		shareProgressDialog = ProgressDialog.show(this, "", getString(R.string.message_wb_share_loading), true, true, null);
		shareProgressDialog.setCanceledOnTouchOutside(false);
		String iconPath = getFilesDir().getAbsolutePath() + File.separator + "icon.png";
		File iconFile = new File(iconPath);
		if(!iconFile.exists()){
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			try {
				BitmapFileUtils.saveBitmap(icon, iconPath);
			} catch (IOException e) {
				Logger.warn(e.getMessage(), e);
			}
		}

		b_2.d = com.d.a.a.c.b.a(this);
		com.d.a.a.a.a_2 shareApi = new com.d.a.a.a.a_2(accessToken);
		shareApi.a(this.title + message + url, iconPath, "", "", new ShareAuthListener(this));
	}

	/**
	 * setupWebView runs before loadUrl so the client and the JavaScript setting apply to the first
	 * page; any exception from loading is swallowed.
	 */
	protected void loadAuthPage() {
		this.setupWebView();
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		
		this.setBackButton();
		this.setTitleText("新浪微博授权");
		try {
			String loginUrl = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&redirect_uri=http://www.community.example&display=mobile&response_type=code";
			webView.loadUrl(loginUrl);
		} catch (Exception e) {
		}
	}

	/**
	 * Empty hook that onCreate calls right after loadAuthPage; subclasses can override it.
	 */
	protected void onAuthReady() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. RESULT_OK with data is passed through unchanged, and any
		// other result code ends as cancelled.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){// 登陆成功(返回成功码)
				if(data != null){
					setResult(resultCode, data);
					finish();
				}				
			}else{
				finishWithResult(null);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		// Back ends the screen with empty user info, so the caller gets RESULT_CANCELED, and the
		// key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finishWithResult("");
			rst = true;
		}else
			rst = super.onKeyDown(keyCode, event);
		return rst;
	}
}
