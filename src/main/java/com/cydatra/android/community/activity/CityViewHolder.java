/*
 * Holds a city row's name view, tied to the adapter that created it.
 */
package com.cydatra.android.community.activity;

import android.widget.TextView;

class CityViewHolder {

    final CitySelectAdapter adapter;
    TextView nameView;

    CityViewHolder(final CitySelectAdapter adapter) {
        this.adapter = adapter;
    }

}
