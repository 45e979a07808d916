package com.cydatra.android.community.activity;

import android.widget.TextView;

class CityViewHolder {

    final CityListAdapter2 adapter;
    TextView nameView;

    CityViewHolder(final CityListAdapter2 adapter) {
        this.adapter = adapter;
    }

}
