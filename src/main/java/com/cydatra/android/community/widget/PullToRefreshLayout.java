/*
 * Moves a content view down to reveal a refresh header, or up to reveal a load-more footer, as the
 * user drags. dispatchTouchEvent turns vertical movement into pullDistance or loadMoreDistance,
 * switches state through setState at the thresholds, and calls requestLayout so onLayout shifts
 * all three children by the combined offset. On release it starts REFRESHING or LOADING, calls the
 * listener and calls autoScroll. finishRefresh shows the result and posts a FinishHandler message
 * a second later.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;

public class PullToRefreshLayout extends RelativeLayout {

	// 初始状态
	public static final int INIT = 0;
	// 释放刷新
	public static final int RELEASE_TO_REFRESH = 1;
	// 正在刷新
	public static final int REFRESHING = 2;
	// 释放加载
	public static final int RELEASE_TO_LOAD = 3;
	// 正在加载
	public static final int LOADING = 4;
	// 刷新成功
	public static final int SUCCEED = 0;
	// 刷新失败
	public static final int FAIL = 1;
	// 按下Y坐标，上一个事件点Y坐标
	private float downY, lastY, initialY;
	private float downX;
	// 下拉的距离。注意：pullDistance和loadMoreDistance不可能同时不为0
	public float pullDistance = 0;
	// 上拉的距离
	float loadMoreDistance = 0;
	// 释放刷新的距离
	float refreshThreshold = 200;
	// 释放加载的距离
	float loadMoreThreshold = 200;
	// 是否可以下拉
	private boolean canPullDown = true;
	// 是否可以上拉
	private boolean canPullUp = true;
	// 当前状态
	int state = INIT;
	// 刷新回调接口
	private OnRefreshListener refreshListener;
	// 第一次执行布局
	private boolean initialized = false;
	// 阻尼系数
	private float dragFactor = 2;
	// 下拉箭头的转180°动画
	private RotateAnimation reverseAnimation;
	// 均匀旋转动画
	private RotateAnimation rotatingAnimation;
	 public float dragDistanceLimit = 8;
	// 自动回滚的Handler
	AutoScroller autoScroller;
	boolean shouldCancelTouch = false;
	/**
	 * This is 0 while one finger drives the pull and -1 after a second finger goes down or up. The
	 * next move then only re-bases lastY instead of adding the jump between fingers.
	 */
	private int pointerState;

	Handler handler = new PullHandler(this);

	// 下拉刷新、加载的布局
	private View headerView, footerView;
	// 实现了Pullable接口的View
	private View pullableView;

	private View stateIcon, refreshingIcon, loadingIcon, loadStateIcon;
	private TextView stateText, loadStateText;
	
	View pullIcon;
	View pullUpIcon;

	/**
	 * Called on every lift and cancel to hand the offsets to autoScroller; a new ACTION_DOWN
	 * cancels it.
	 */
	final void autoScroll() {
		autoScroller.schedule(5);
	}

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		autoScroller = new AutoScroller(this, handler);
		// 初始化动画
		reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.reverse_anim);
		rotatingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnimation.setInterpolator(lir);
		rotatingAnimation.setInterpolator(lir);
	}

	private void resetCanPull() {
		canPullDown = true;
		canPullUp = true;
	}

	/**
	 * Needs the views found by initViews, so it can only be used after the first layout. INIT
	 * resets both header and footer, while the other states change only their own side, and
	 * RELEASE_TO_REFRESH changes no text.
	 */
	final void setState(int state) {
		this.state = state;
		switch (this.state) {
		case INIT:
			stateIcon.setVisibility(View.GONE);
			stateText.setText("");
			pullIcon.clearAnimation();
			pullIcon.setVisibility(View.VISIBLE);

			loadStateIcon.setVisibility(View.GONE);
			loadStateText.setText(R.string.pullup_to_load);
			pullUpIcon.clearAnimation();
			pullUpIcon.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			pullIcon.startAnimation(reverseAnimation);
			break;
		case REFRESHING:
			pullIcon.clearAnimation();
			refreshingIcon.setVisibility(View.VISIBLE);
			pullIcon.setVisibility(View.INVISIBLE);
			refreshingIcon.startAnimation(rotatingAnimation);
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText(R.string.release_to_load);
			pullUpIcon.startAnimation(reverseAnimation);
			break;
		case LOADING:
			pullUpIcon.clearAnimation();
			loadingIcon.setVisibility(View.VISIBLE);
			pullUpIcon.setVisibility(View.INVISIBLE);
			loadingIcon.startAnimation(rotatingAnimation);
			loadStateText.setText(R.string.loading);
			break;
		}
	}

	/**
	 * 获取第一次layout中的View
	 */
	private void initViews() {
		// 下拉的View
		pullIcon = headerView.findViewById(R.id.pull_icon);
		stateText = (TextView) headerView.findViewById(R.id.state_tv);
		refreshingIcon = headerView.findViewById(R.id.refreshing_icon);
		stateIcon = headerView.findViewById(R.id.state_iv);
		// 上拉的View
		pullUpIcon = footerView.findViewById(R.id.pullup_icon);
		loadStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
		loadingIcon = footerView.findViewById(R.id.loading_icon);
		loadStateIcon = footerView.findViewById(R.id.loadstate_iv);
	}

	/**
	 * Any result other than SUCCEED is shown as failure. Only the header is updated; the footer is
	 * not touched.
	 */
	public void finishRefresh(int refreshResult) {
		// 停止刷新动画
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			// 刷新成功
			stateIcon.setVisibility(View.VISIBLE);
			stateText.setText(R.string.refresh_succeed);
			stateIcon.setBackgroundResource(R.drawable.succeed_refresh);
			break;
		case FAIL:
		default:
			// 刷新失败
			stateIcon.setVisibility(View.VISIBLE);
			stateText.setText(R.string.refresh_fail);
			stateIcon.setBackgroundResource(R.drawable.refresh_failed);
			break;
		}
		// 刷新结果停留1秒
		new FinishHandler(this).sendEmptyMessageDelayed(0, 1000);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// A new touch stops any roll-back in progress, restarts pointer tracking and allows both
		// directions again.
		case MotionEvent.ACTION_DOWN:
			this.downY = this.initialY = ev.getY();
			lastY = initialY;
			autoScroller.cancel();
			pointerState = 0;
			this.downX = ev.getX();
			resetCanPull();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			pointerState = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY();
			// A move more horizontal than vertical since the down point goes straight to super,
			// skipping distance, state and layout updates.
			float absDiffX = ev.getX() - downX;
			float absDiffY = moveY - downY;
			// 横向滑动不处理下拉
			if (Math.abs(absDiffX) > Math.abs(absDiffY)) {
				return super.dispatchTouchEvent(ev);
			}

			// 可以下拉，正在加载时不能下拉
			if (this.pointerState == 0) {
				// The top edge wins. Only when this branch is not taken is isAtBottom checked for
				// loadMoreDistance.
				if ((((Pullable) pullableView).isAtTop() && canPullDown)
						&& state != LOADING) {
					// Finger travel is divided by dragFactor, so a 40 px move at a factor of 4
					// adds 10 px.
					pullDistance += (ev.getY() - lastY) / dragFactor;
					// Pushing back past zero clamps the distance at 0 and blocks pulling down
					// until resetCanPull. loadMoreDistance mirrors this from the other sign and
					// stays at or below 0.
					if (pullDistance < 0) {
						pullDistance = 0;
						canPullDown = false;
						canPullUp = true;
					}
					// Capped at the measured height, which keeps the tangent's argument at or
					// below π/2.
					if (pullDistance > getMeasuredHeight())
						pullDistance = getMeasuredHeight();
					if (state == REFRESHING)
						shouldCancelTouch = true;
				}
				// 可以上拉，正在刷新时不能上拉
				else if (((Pullable) pullableView).isAtBottom() && canPullUp
						&& state != REFRESHING) {
					loadMoreDistance += (ev.getY() - lastY) / dragFactor;
					if (loadMoreDistance > 0) {
						loadMoreDistance = 0;
						canPullDown = true;
						canPullUp = false;
					}
					if (loadMoreDistance < -getMeasuredHeight())
						loadMoreDistance = -getMeasuredHeight();
					if (state == LOADING)
						shouldCancelTouch = true;
				} else {
					resetCanPull();
				}
			} else {
				this.pointerState = 0;
			}

			// lastY advances on every handled move, including the one skipped after a pointer
			// change. Resistance grows with total offset: with height 1000, offset 0 gives factor
			// 2 and offset 500 gives 2 + 2·tan(π/4) = 4.
			lastY = ev.getY();
			// 根据下拉距离改变比例
			dragFactor = (float) (2 + 2 * Math.tan(Math.PI / 2
					/ getMeasuredHeight()
					* (pullDistance + Math.abs(loadMoreDistance))));
			requestLayout();

			// 根据下拉距离的大小变换状态
			if (pullDistance <= refreshThreshold && state == RELEASE_TO_REFRESH)
				setState(INIT);
			// Arming and disarming use the same distance. With a 150 px header, reaching 150 in
			// INIT arms refresh, and dropping to 150 or less disarms it.
			if (pullDistance >= refreshThreshold && state == INIT)
				setState(RELEASE_TO_REFRESH);
			if (-loadMoreDistance <= loadMoreThreshold
					&& state == RELEASE_TO_LOAD)
				setState(INIT);
			if (-loadMoreDistance >= loadMoreThreshold && state == INIT)
				setState(RELEASE_TO_LOAD);

			// 防止下拉过程中误触发长按事件和点击事件
			if (pullDistance + Math.abs(loadMoreDistance) > 8){
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken over by a parent rolls back as a lift does, without refreshing.
			autoScroll();
			break;
		default: {
			break;
		}

		case MotionEvent.ACTION_UP:
			if (pullDistance > refreshThreshold
					|| (-loadMoreDistance > loadMoreThreshold))
				shouldCancelTouch = false;

			// 正在刷新
			if (state == RELEASE_TO_REFRESH) {
				// Only states armed during the drag start work. Releasing in INIT, REFRESHING or
				// LOADING just rolls back.
				setState(REFRESHING);
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			}
			// 正在加载
			else if (state == RELEASE_TO_LOAD) {
				setState(LOADING);
				if (refreshListener != null)
					refreshListener.onLoadMore(this);
			}
			autoScroll();
			break;

		}

		// Every event except a horizontal move reaches the children here. The result is ignored,
		// so this layout keeps receiving the whole gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first layout binds children by index 0, 1 and 2. This needs at least three children,
		// with a header and footer that are ViewGroups and content that implements Pullable.
		if (!initialized) {
			headerView = getChildAt(0);
			pullableView = getChildAt(1);
			footerView = getChildAt(2);
			initialized = true;
			initViews();
			// The thresholds become the heights of the header's and footer's first children,
			// replacing the default of 200.
			refreshThreshold = ((ViewGroup) headerView).getChildAt(0)
					.getMeasuredHeight();
			loadMoreThreshold = ((ViewGroup) footerView).getChildAt(0)
					.getMeasuredHeight();
		}
		// 改变子控件的布局，这里直接用(pullDistance +
		// loadMoreDistance)作为偏移量，这样就可以不对当前状态作区分
		headerView.layout(
				0,
				(int) (pullDistance + loadMoreDistance)
						- headerView.getMeasuredHeight(),
				headerView.getMeasuredWidth(),
				(int) (pullDistance + loadMoreDistance));
		// Only one distance is non-zero, so the sum is a signed offset. pullDistance 120 puts the
		// header's bottom and the content's top at 120; loadMoreDistance -80 lifts the content 80
		// px with the footer right beneath it.
		pullableView.layout(0, (int) (pullDistance + loadMoreDistance),
				pullableView.getMeasuredWidth(), (int) (pullDistance
						+ loadMoreDistance) + pullableView.getMeasuredHeight());
		footerView.layout(
				0,
				(int) (pullDistance + loadMoreDistance)
						+ pullableView.getMeasuredHeight(),
				footerView.getMeasuredWidth(),
				(int) (pullDistance + loadMoreDistance)
						+ pullableView.getMeasuredHeight()
						+ footerView.getMeasuredHeight());

	}

	/**
	 * 设置刷新事件监听
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

}
