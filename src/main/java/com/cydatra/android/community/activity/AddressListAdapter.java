/*
 * Binds ManageAddressActivity's addressInfos to list rows and reads that shared list on every
 * call, so calling notifyDataSetChanged after the list changes is enough to refresh it. Each row
 * shows the contact, a joined address line and a default badge, and a tap opens the editor.
 */
package com.cydatra.android.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.AddressInfo;

/**
 * 地址列表适配器: a row opens the address for editing.
 */
class AddressListAdapter extends BaseAdapter {

	final ManageAddressActivity activity;

	AddressListAdapter(ManageAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addressInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addressInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressInfo info = activity.addressInfos.get(position);
		convertView = View.inflate(activity, R.layout.item_address_list, null);
		((TextView) convertView.findViewById(R.id.tv_address_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_address_phone)).setText(info.getPhone());
		((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(
				nullToEmpty(info.getCity()) + nullToEmpty(info.getAddressKeyword()) + nullToEmpty(info.getAddress()));
		// The badge shows only when isDefault is exactly 1; any other value, such as 0, hides it.
		convertView.findViewById(R.id.tv_address_default).setVisibility(info.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new EditAddressClickListener(activity, info, null));
		return convertView;
	}

	/**
	 * Lets the detail line join city, keyword and address without printing "null": city "X",
	 * keyword null and address "Y" give "XY".
	 */
	static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
