/*
 * A ViewPager that reports a single tap as the index of the page shown, through a GestureDetector
 * that uses this pager as its listener. Only onSingleTapUp acts; the other gesture callbacks
 * return false or are empty.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager implements GestureDetector.OnGestureListener{
	
	private OnSimpleClickListener simpleClickListener;
	private GestureDetector gestureDetector;
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
	}

	public MyViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
	}
	
	/**
	 * The detector fires callbacks only for events passed to its onTouchEvent. Nothing in this
	 * class does that, so tap reports depend on a caller feeding it events.
	 */
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (simpleClickListener != null) {
			simpleClickListener.onSimpleClick(this.getCurrentItem());
		}
		// Returns true whether or not a listener is set.
		return true;
	}
	
	/*
	 * 向外公开的方法
	 */
	public void setOnSimpleClickListener(OnSimpleClickListener simpleClickListener) {
		this.simpleClickListener = simpleClickListener;
	}
	
}
