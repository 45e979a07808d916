/*
 * A ScrollView with over-scroll turned off where supported. On every touch event, it reports the
 * current scroll offset to an OnScrollListener and keeps that offset in scrollY. On ACTION_UP, it
 * also sends a message to a ScrollHandler built around this view.
 */
package com.cydatra.android.community.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

@SuppressLint("HandlerLeak")
public class MyScrollView extends ScrollView{

	Handler handler = new ScrollHandler(this);
	
	OnScrollListener scrollListener;
	
	int scrollY ;
	
	public MyScrollView(Context context) {
		super(context);
		enableOverScroll();
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableOverScroll();
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableOverScroll();
	}

	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void enableOverScroll() {
		try {
			// A failure to parse the SDK string is swallowed, leaving the over-scroll mode
			// unchanged.
			final int version = Integer.parseInt(Build.VERSION.SDK);
			if (version > Build.VERSION_CODES.FROYO) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The offset is reported before super handles the event, so the listener sees the position
		// before this event moves the view. Without a listener, scrollY is not updated.
		if(scrollListener != null) scrollListener.onScroll(scrollY=this.getScrollY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only an exact ACTION_UP posts the message, delayed by 5 ms. Down, move and cancel
			// events only report the offset.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
}
