package com.cydatra.android.community.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatra.android.community.R;

/**
 * 城市列表适配器
 */
class CityListAdapter extends BaseAdapter {

	final SelectAddressCityActivity activity;

	CityListAdapter(SelectAddressCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.allCities.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.allCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获得每一个行的布局
		convertView = View.inflate(activity.getApplicationContext(), R.layout.item_city_list, null);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(activity.allCities.get(position).getName());
		return convertView;
	}

	/**
	 * 实现首字母相同的项被点击后在集合里面的索引位置
	 * 
	 * @param initial
	 *            首字母
	 * @return 首字母相同的项在集合里面的索引位置
	 */
	public int findPositionByInitial(String initial) {
		// Only the first character is compared, case-sensitively. An empty initial, or a city
		// whose first is empty, throws StringIndexOutOfBoundsException.
		char firstChar = initial.charAt(0);
		for (int i = 0; i < activity.allCities.size(); i++) {
			char charAt = activity.allCities.get(i).first.charAt(0);
			if (firstChar == charAt) {
				return i;
			}
		}
		// -1 means no match. For example, with first values "A", "B", "B", initial "B" gives 1 and
		// "C" gives -1.
		return -1;
	}
}
