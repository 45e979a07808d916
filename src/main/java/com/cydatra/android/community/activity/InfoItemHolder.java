/*
 * Caches the three child views of an info row so InfoAdapter can rebind recycled rows.
 */
package com.cydatra.android.community.activity;

import android.widget.ImageView;
import android.widget.TextView;

class InfoItemHolder {
    public TextView title;
    public ImageView tag;
    public TextView date;
}
