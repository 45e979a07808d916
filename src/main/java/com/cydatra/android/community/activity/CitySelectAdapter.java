/*
 * Adapter for the city picker that also builds the picker's letter index. The constructor scans
 * activity.cities, which must already be sorted by first letter, and records where each letter's
 * group starts, while getView shows city names and attaches a selection listener to each row.
 */
package com.cydatra.android.community.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydatra.android.community.R;

import java.util.HashMap;

public class CitySelectAdapter extends BaseAdapter {

    final CitySelectActivity activity;
    /**
     * Every row reports type 2, which the list accepts only while it stays below this count.
     */
    final int viewTypeCount;

    private LayoutInflater inflater;

    public CitySelectAdapter(final CitySelectActivity activity, final Context context) {
        super();
        this.activity = activity;
        viewTypeCount = 3;
        this.inflater = LayoutInflater.from(context);
        // The index map and letters array are rebuilt from scratch for each new adapter; letters
        // has one slot per city and stays null except where a group starts.
        activity.cityIndexMap = new HashMap<String, Integer>();
        activity.letters = new String[activity.cities.size()];
        for (int iterator = 0; iterator < activity.cities.size(); iterator++) {
            final String name = activity.cities.get(iterator).getFirst();
            // This blank placeholder makes the first city always start a group, unless its letter
            // is itself a space.
            String preName = " ";
            int index = iterator;
            --index;
            if (index >= 0) {
                preName = activity.cities.get(index).getFirst();
            }
            // Example: first letters A, A, B give cityIndexMap {A=0, B=2} and letters [A, null,
            // B].
            if (!preName.equals(name)) {
                final String key = activity.cities.get(iterator).getFirst();
                activity.cityIndexMap.put(key, iterator);
                activity.letters[iterator] = key;
            }
        }
    }

    @Override
    public int getCount() {
        return activity.cities.size();
    }

    @Override
    public Object getItem(final int index) {
        return activity.cities.get(index);
    }

    @Override
    public long getItemId(final int index) {
        return index;
    }

    @Override
    public int getItemViewType(final int index) {
        return 2;
    }

    @Override
    public View getView(final int index, final View convertView, final ViewGroup parent) {
        CityViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_city_list, null);
            holder = new CityViewHolder(this);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder)view.getTag();
        }

        final String name = activity.cities.get(index).getName();
        holder.nameView.setText(name);

        view.setOnClickListener(new CityItemClickListener(this, name));
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

}
