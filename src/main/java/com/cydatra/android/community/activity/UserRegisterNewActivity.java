/*
 * Drives the phone-number registration screen. It binds the layout's views and wires click
 * listeners for requesting an SMS code, submitting, reading the agreement and toggling agreement.
 * The typed phone, password and code are kept in fields: readInputs copies the three edit texts
 * into them, and getPhoneError, getInputError and sendValidCode read only those fields, so
 * readInputs has to run first. sendValidCode posts the phone number through HttpTask, and
 * SendCodeCallback receives the reply. openRegisterFile ends the loading state and, in login model
 * 1, moves on to the shop registration screen with the account.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.http.HttpRequest;
import com.cydatra.android.community.http.HttpTask;
import com.cydatra.android.community.http.ResponseListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.app.BackClickListener;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.widget.MyEditText;

import java.util.HashMap;

public class UserRegisterNewActivity extends BaseActivity {

	@ViewInject(id = R.id.phone_et)
	private MyEditText phoneEditText;
	@ViewInject(id = R.id.password_et)
	private MyEditText passwordEditText;
	@ViewInject(id = R.id.valid_number_et)
	private MyEditText validNumberEditText;
	@ViewInject(id = R.id.valid_number_btn)
	Button validNumberButton;
	@ViewInject(id = R.id.commit_btn)
	Button commitButton;
	@ViewInject(id = R.id.agree_iv)
	ImageView agreeImage;
	@ViewInject(id = R.id.agree_layout)
	private LinearLayout agreeLayout;
	@ViewInject(id = R.id.read_agreement_tv)
	private TextView readAgreementText;
	/**
	 * Created in initData, before any listener is attached, so click handlers can rely on it being
	 * set.
	 */
	ValidCodeTimer validCodeTimer;
	/**
	 * Snapshots of the three inputs, null until readInputs first runs; the validation methods
	 * check these and not the live views.
	 */
	String phoneNumber;
	String password;
	String validCode;
	/**
	 * The initializer 1 never survives onCreate, which replaces it with the intent extra, or with
	 * 2 when the extra is absent.
	 */
	private int loginModel = 1;
	
	
	/**
	 * Empty until initData loads the agree and disagree strings; the agree image's tag starts out
	 * equal to agreeText.
	 */
	String agreeText = "";
	String disagreeText = "";
	/**
	 * Built at field initialization, so it holds the activity before onCreate runs.
	 */
	ResponseListener callback = new RegisterCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Example: started without a loginModel extra, the value is 2, so openRegisterFile later
		// only hides the loading view and opens no screen.
		loginModel = getIntent().getIntExtra("loginModel", 2);
		StringUtils.logPageEvent(this, "USER_REGISTER");
		// The layout must be set before init, which sets images, tags and listeners on views from
		// this layout.
		setContentView(R.layout.activity_user_register);
		
		initTitleBar();
		setTitleText(R.string.title_register);
		setLeftButton(R.drawable.button_back_black_selector, 0, new BackClickListener(this));
		
		init();
		
		StringUtils.onActivityCreated(this);
	}
	
	private void init(){
		// Data comes first so the timer and the agree tag exist before any listener can fire.
		initData();
		initListeners();
	}

	/**
	 * Shows the navigation bar, which a start with ACTION_MAIN would leave hidden.
	 */
	private void initTitleBar(){
		navigationBar.setVisibility(View.VISIBLE);
	}

	void openRegisterFile(String account){
		// Loading is hidden in every model; only model 1 goes on to start a screen.
		hideLoading();
		if(1 == loginModel){//open ShopRegisterFileActivity
			Intent intent = new Intent(this , ShopRegisterFileActivity.class);
			intent.putExtra("account", account);
			startActivity(intent);
		}
	}
	
	private void initData(){
		agreeText = getString(R.string.shop_register_agree);
		disagreeText = getString(R.string.shop_register_disagree);
		agreeImage.setImageResource(R.drawable.icon_check_gou);
		// The tag starts equal to agreeText, pairing the checked icon with the agreed state.
		agreeImage.setTag(agreeText + "");
		validCodeTimer = new ValidCodeTimer(this, 60000, 1000);
	}
	
	void sendValidCode(){
		// The body carries businessCode R and the phone field, which must already hold the value
		// from readInputs.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("businessCode", "R");
		data.put("phone", phoneNumber);
		HttpRequest request = new HttpRequest("http://data.service.example/gateway/sms/code", data);
		// Progress and failure messages come from string resources, and the reply goes to a new
		// SendCodeCallback tied to this activity.
		new HttpTask(this, R.string.tv_text_message_sending, 0, R.string.tv_text_loading_fail, new SendCodeCallback(this)).execute(request);
	}
	
	private void initListeners(){
		validNumberButton.setOnClickListener(new ValidNumberClickListener(this));
		commitButton.setOnClickListener(new CommitClickListener(this));
		readAgreementText.setOnClickListener(new AgreementClickListener(this));
		agreeLayout.setOnClickListener(new AgreeLayoutClickListener(this));
	}
	
	/**
	 * Returns the phone message when the check fails, or an empty string when it passes, so
	 * callers treat empty as valid.
	 */
	final String getPhoneError(){
		boolean visible = false;
		StringBuffer strBuff = new StringBuffer();
		if((StringUtils.isEmpty(phoneNumber) && !StringUtils.isPhoneNumber(phoneNumber)) || StringUtils.isInvalidPhone(phoneNumber)){
			strBuff.append(getString(R.string.tv_text_input_valid_phone));
			visible = true;
		}
		return visible ? strBuff.toString() : "";
	}
	
	/**
	 * Collects every failing check rather than stopping at the first one, and returns an empty
	 * string when none fail.
	 */
	final String getInputError(){
		boolean visible = false;
		StringBuffer strBuff = new StringBuffer();
		// Both phone branches add the same invalid-phone text, so at most one phone message
		// appears.
		if(StringUtils.isEmpty(phoneNumber) && !StringUtils.isPhoneNumber(phoneNumber)){
			strBuff.append(getString(R.string.tv_text_invalid_phone));
			visible = true;
		}else if(StringUtils.isInvalidPhone(phoneNumber)){
			strBuff.append(getString(R.string.tv_text_invalid_phone));
			visible = true;
		}
		if(StringUtils.isEmpty(password)){
			// The visible flag puts a newline only between messages, never before the first.
			// Example: a bad phone and a non-numeric code give the phone text, a newline, then the
			// code text.
			if(visible){
				strBuff.append("\n");
			}
			strBuff.append(getString(R.string.tv_text_invalid_password));
			visible = true;
		}
		// This check runs even after the empty-password one, so an empty password adds a second
		// line if isValidPassword also rejects it.
		if(!StringUtils.isValidPassword(password)){
			if(visible){
				strBuff.append("\n");
			}
			strBuff.append(getString(R.string.message_password_format));
			visible = true;
		}
		if(StringUtils.isEmpty(validCode) || !StringUtils.isNumeric(validCode)){
			if(visible){
				strBuff.append("\n");
			}
			strBuff.append(getString(R.string.tv_text_input_valid_number));
			visible = true;
		}
		return visible ? strBuff.toString() : "";
	}
	
	final void readInputs(){
		// Text is copied without trimming, so validation sees exactly what was typed.
		phoneNumber = phoneEditText.getText().toString();
		password = passwordEditText.getText().toString();
		validCode = validNumberEditText.getText().toString();
	}
	
	final void resetValidButton(){
		// Restores the button's fixed label and makes it tappable again; clickable and enabled are
		// both reset so that neither state keeps it blocked.
		validNumberButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		validNumberButton.setClickable(true);
		validNumberButton.setEnabled(true);
	}
}
