/*
 * Adds no behaviour. The two-argument constructor lets layout XML inflate it.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The A–Z index strip beside the city list: LetterListView under the name the layouts use.
 */
public class SideBar extends LetterListView {

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
