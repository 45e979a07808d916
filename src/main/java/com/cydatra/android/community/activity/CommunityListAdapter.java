/*
 * Adapter for the community search list that reads straight from the activity's communities list,
 * so any change to that list must be followed by notifyDataSetChanged. Each row view is inflated
 * once and then reused through a CommunityViewHolder stored in the view's tag.
 */
package com.cydatra.android.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.model.Community;

class CommunityListAdapter extends BaseAdapter {
	
	final SearchCommunityActivity activity;
	CommunityListAdapter(SearchCommunityActivity activity){this.activity=activity;}
	
	@Override
	public int getCount() {
		return activity.communities.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.communities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Community community = activity.communities.get(position);
		CommunityViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CommunityViewHolder();
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.item_community_list, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.textview_name);
			viewHolder.addressView = (TextView) convertView
					.findViewById(R.id.textview_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommunityViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(community.getName());
		viewHolder.addressView.setText(community.getAddress());
		// A new listener is attached on every bind because a recycled row may now show a different
		// community.
		convertView.setOnClickListener(new CommunityItemClickListener(this, community));
		return convertView;
	}
}
