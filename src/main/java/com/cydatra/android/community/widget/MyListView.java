/*
 * A ListView with its vertical scrollbar turned off and, where the platform supports it,
 * over-scroll set to never. It measures its height to fit all of its rows so the whole list can
 * sit inside a scrolling parent.
 */
package com.cydatra.android.community.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 重写listview
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
		init();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void enableOverScroll() {
		try {
			// Build.VERSION.SDK is a String. Any parse failure is swallowed and leaves the
			// over-scroll mode unchanged. setOverScrollMode only exists from Gingerbread on, hence
			// the check for versions above Froyo.
			final int version = Integer.parseInt(Build.VERSION.SDK);
			if (version > Build.VERSION_CODES.FROYO) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
		}
	}

	private void init() {
		this.setVerticalScrollBarEnabled(false);
		enableOverScroll();
	}

	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size it can carry. With AT_MOST, ListView measures its children and reports
		// their total height instead of scrolling itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}


}
