/*
 * A ScrollView that reports its edges to a pull-to-refresh container and leaves horizontal drags
 * to its children.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView
 * 
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private float downX;
	private float downY;
	public PullableScrollView(Context context)
	{
		super(context);
	}
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否滑到顶部
     * @return 是否滑到顶部, 是true
     */
    @Override
    public boolean isAtTop() {
            // At the top only when not scrolled at all.
            return getScrollY() == 0;
    }

    /**
     * 是否滑到底部
     * @return 是否滑到底部, 是true
     */
    @Override
    public boolean isAtBottom() {
        // Always false, so a PullToRefreshLayout holding this view never enters its load-more
        // branch.
        return false;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_DOWN records the start point and still reaches ScrollView's own handling. A move
		// more horizontal than vertical from that point is never intercepted, which leaves it to
		// the touched child; other moves use the default decision.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			float absDiffX = moveX - downX;
			float absDiffY = moveY - downY;
			return Math.abs(absDiffX) > Math.abs(absDiffY) ? false : super.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
