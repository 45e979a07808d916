/*
 * Keeps a row's name and address views so getView can skip findViewById on reused rows.
 */
package com.cydatra.android.community.activity;

import android.widget.TextView;

class CommunityViewHolder {
	TextView nameView;
	TextView addressView;
}
