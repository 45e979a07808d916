package com.cydatra.android.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

/**
 * 附近小区地点适配器
 */
class NearbyAddressAdapter extends BaseAdapter {

	final SelectDetailAddressActivity activity;

	NearbyAddressAdapter(SelectDetailAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NearbyAddressViewHolder viewHolder;
		// A row is inflated only when convertView is null. Its three views are looked up once and
		// cached in a NearbyAddressViewHolder stored as the row's tag, and a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			// 获得每一个行的布局
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_community_list, null);
			viewHolder = new NearbyAddressViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textview_name);
			viewHolder.addressView = (TextView) convertView.findViewById(R.id.textview_address);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_nick);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NearbyAddressViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(activity.addressList.get(position).getName());
		// Text size and margins are set on every bind, not only at inflation, so a recycled row
		// always ends up with the same styling.
		viewHolder.nameView.setTextSize(15);
		viewHolder.addressView.setText(activity.addressList.get(position).getAddress());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 6 and 9.5 pass through CommonUtils.dipToPx for the top and bottom margins, while left
		// and right stay 0.
		params.setMargins(0, CommonUtils.dipToPx(activity, 6), 0, CommonUtils.dipToPx(activity, 9.5f));
		viewHolder.addressView.setLayoutParams(params);
		return convertView;
	}

}
