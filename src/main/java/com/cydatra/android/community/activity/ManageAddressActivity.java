/*
 * Shows the user's saved addresses in a list, with the adapter chosen from the launch intent.
 * onCreate injects the views, sets up the action bar, picks AddressOrderAdapter or
 * AddressListAdapter, requests the address list and registers a local receiver for edit
 * broadcasts. isAddressComplete turns away addresses that lack a city or street keyword by showing
 * a dialog that leads to editing. A reply to request code 100 that carries data is passed back to
 * this screen's caller.
 */
package com.cydatra.android.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.AddressInfo;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.DismissDialogClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageAddressActivity extends BaseActivity {

	/**
	 * Intent extra keys shared with other screens; openTag is also the value that selects order
	 * mode in setupAdapter.
	 */
	public static String addressTag = "ADDRESS_TAG";
	public static String openTag = "open_tag";
	public static String addressKey = "address";
	public static String phoneKey = "phone";
	public static String nameKey = "name";
	public static String cityKey = "city";
	public static String latKey = "lat";
	public static String lngKey = "lng";
	public static String addressIdKey = "address_id";
	public static String fromWeb = "FROM_WEB";


	/**
	 * Read from the address_id extra in setupAdapter; null when the caller did not pass one.
	 */
	String addressId;
	
	@ViewInject(value = R.id.lv_address_list)
	private ListView addressList;
	
	List<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
	BaseAdapter adapter;
	
	/**
	 * True only when the open_tag extra equals "open_tag"; setupAdapter sets it once.
	 */
	boolean openFromList;
	String openTagValue;
	boolean isLoading = false;
	Map<String, String> extraParams;
	
	/**
	 * Returns true only when the city and the address keyword are both non-blank. Otherwise it
	 * shows the completion dialog as a side effect and returns false, so callers should just stop.
	 */
	boolean isAddressComplete(AddressInfo data) {
		boolean rst = false;
		String cityKeyword = data.getCity();
		String streetKeyword = data.getAddressKeyword();
		
		if(CommonUtils.isBlankString(cityKeyword)){
			this.showCompleteAddressDialog(data);
		}else if(CommonUtils.isBlankString(streetKeyword)){
			this.showCompleteAddressDialog(data);
		}else{
			rst = true;
		}
		return rst;
	}
	
	private void showCompleteAddressDialog(final AddressInfo data) {
		// Reuses the delete-address dialog layout and replaces its message and button labels.
		View view = View.inflate(getApplicationContext(), R.layout.dialog_delete_address, null);
		TextView btnLeft = (TextView) view.findViewById(R.id.tv_left);
		TextView btnRight = (TextView) view.findViewById(R.id.tv_right);
		TextView message = (TextView) view.findViewById(R.id.tv_message);
		message.setText("下单前需完善您的地址信息");
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = CommonUtils.dipToPx(getApplicationContext(), 25.0F);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		message.setLayoutParams(layoutParams);
		
		btnLeft.setText("取消");
		btnRight.setText("去完善");
		final Dialog dialog = new Dialog(this, R.style.dialog);
		// The dialog is fixed at 260 by 130 dp and cannot be dismissed by touching outside. The
		// left button only dismisses it; the right one starts editing through
		// EditAddressClickListener.
		dialog.setContentView(view, new AbsListView.LayoutParams(CommonUtils.dipToPx(this, 260.0F), CommonUtils.dipToPx(this, 130.0F)));
		dialog.setCanceledOnTouchOutside(false);
		btnLeft.setOnClickListener(new DismissDialogClickListener(dialog));
		btnRight.setOnClickListener(new EditAddressClickListener(this, data, dialog));
		dialog.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply to request code 100 that carries data is forwarded to the caller with result
		// code 500, and this screen closes. Other request codes and null data are ignored.
		if(requestCode == 100 && data != null){
			setResult(500, data);
			finish();
		}
	}
	
	
	private AddressRefreshReceiver addressReceiver;
	private LocalBroadcastManager localBroadcastManager;
	
	/**
	 * Listens for local broadcasts whose action is EditAddressActivity.EXTRA_EDIT_ADDRESS;
	 * onDestroy unregisters the same receiver.
	 */
	private void registerAddressReceiver() {
		this.addressReceiver = new AddressRefreshReceiver(this);
		this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		this.localBroadcastManager.registerReceiver(addressReceiver, new IntentFilter(EditAddressActivity.EXTRA_EDIT_ADDRESS));
	}
	
	private void setupAdapter() {
		Intent intent = getIntent();
		openTagValue = intent.getStringExtra(openTag);
		addressId = intent.getStringExtra(addressIdKey);
		// The extra is compared with the key name itself, so a caller must pass "open_tag" as both
		// key and value to get AddressOrderAdapter.
		if (openTag.equals(openTagValue)) {
			openFromList = true;
			adapter = new AddressOrderAdapter(this);
		} else {
			adapter = new AddressListAdapter(this);
		}
		addressList.setAdapter(adapter);
	}
	
	private void initActionBar() {
		this.setBackButton();
		this.setTitleRes(R.string.nav_manage_address);
		this.setLeftIcon(R.string.text_add, new AddAddressClickListener(this));
	}

	/**
	 * Requests the addresses for the session user code; AddressListResponseListener handles the
	 * reply.
	 */
	final void loadAddresses() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userToken", this.getUserSession().getUserCode());
		sendRequest(new JsonRequest("http://api.community.example/user/getAddresses", new AddressListResponseListener(this), createErrorListener(), params));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before setupAdapter sets the adapter on addressList.
		setContentView(com.cydatra.android.community.R.layout.activity_manage_address);
		ViewUtils.inject(this);
		this.initActionBar();
		this.setupAdapter();
		this.loadAddresses();
		this.registerAddressReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(addressReceiver);
	}


}
