/*
 * Order-mode variant of the address list: rows look the same, but the row matching
 * activity.addressId is ticked, and a tap returns that address to the caller instead of opening
 * the editor.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.AddressInfo;

/**
 * Order mode: the address the page already uses is ticked, and a complete address that is tapped
 * goes back to the caller with result 500.
 */
class AddressOrderAdapter extends AddressListAdapter implements View.OnClickListener {

	AddressOrderAdapter(ManageAddressActivity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressInfo info = activity.addressInfos.get(position);
		// The parent builds the row and sets an edit listener; the tag and listener set after it
		// replace that listener, so a tap selects the address instead of editing it.
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.iv_address_selected).setVisibility(
				info.getAddressId() != null && info.getAddressId().equals(activity.addressId) ? View.VISIBLE : View.GONE);
		view.setTag(info);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		AddressInfo info = (AddressInfo) v.getTag();
		// An incomplete address is ignored, so the tap does nothing and the screen stays open.
		if (activity.isAddressComplete(info)) {
			Intent data = new Intent();
			data.putExtra(ManageAddressActivity.addressKey,
					nullToEmpty(info.getCity()) + nullToEmpty(info.getAddressKeyword()) + nullToEmpty(info.getAddress()));
			data.putExtra(ManageAddressActivity.nameKey, info.getName());
			data.putExtra(ManageAddressActivity.phoneKey, info.getPhone());
			data.putExtra(ManageAddressActivity.addressIdKey, info.getAddressId());
			data.putExtra(ManageAddressActivity.cityKey, info.getCity());
			data.putExtra(ManageAddressActivity.latKey, String.valueOf(info.lat));
			data.putExtra(ManageAddressActivity.lngKey, String.valueOf(info.lng));
			// Result code 500, not RESULT_OK, is what the caller's onActivityResult must check for
			// a chosen address.
			activity.setResult(500, data);
			activity.finish();
		}
	}
}
