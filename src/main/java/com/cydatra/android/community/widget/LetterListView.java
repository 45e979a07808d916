/*
 * Draws a vertical A–Z index strip and turns touches on it into letter callbacks.
 * dispatchTouchEvent maps the touch's y position to a slot, stores it in selectedIndex and calls
 * invalidate. onDraw then reads selectedIndex and touching to highlight that letter and tint the
 * background.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydatra.android.community.R;

public class LetterListView extends View {
	private Context context;
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z"};
	/**
	 * -1 means no letter is highlighted. Every gesture ends by resetting it to -1, so the first
	 * slot touched in the next gesture always counts as a change.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	OnTouchingLetterChangedListener touchingLetterListener;// 接口

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public LetterListView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = touchingLetterListener;
		// The slot is y as a fraction of the height times 26, truncated toward zero. Height 520
		// and y 130 give 6.5, so slot 6 ("G"); y at or past the bottom gives 26 or more, which the
		// range check below rejects.
		final int selectedIndex = (int) (y / getHeight() * letters.length);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// With no listener set the highlight never moves either, since selectedIndex is only
			// stored inside this check.
			if (oldSelectedIndex != selectedIndex && listener != null) {
				if (selectedIndex >= 0 && selectedIndex < letters.length) {
					listener.onTouchingLetterChanged(letters[selectedIndex]);
					this.selectedIndex = selectedIndex;
					invalidate();
				} 
			}
			break;
			
		// Lifting the finger, or a cancelled gesture, clears both the highlight and the grey touch
		// background.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touching = false;
			this.selectedIndex = -1;
			invalidate();
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != selectedIndex && listener != null) {
				if (selectedIndex >= 0 && selectedIndex < letters.length) {
					listener.onTouchingLetterChanged(letters[selectedIndex]);
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		}
		// Every event is consumed and super is never called, so no other touch handling of this
		// view runs.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Each letter gets an equal slot of integer height; a height of 520 gives 20 px slots.
		int singleHeight = height / letters.length;// 获取每一个字母的高度
		float textSize = context.getResources().getDimension(
				R.dimen.letter_list_view_size);
		int color = context.getResources().getColor(R.color.color_city_letter);
		
		for (int i = 0; i < letters.length; i++) {

			paint.setColor(color);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#333333"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of slot i, so with 20 px slots "C" (i = 2) is
			// drawn at y 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every setting, which is why color, size, typeface and anti-aliasing are
			// set again at the top of each pass and the highlight does not carry over to the next
			// letter.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
     return super.onTouchEvent(event);
	}

	/*
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.touchingLetterListener = onTouchingLetterChangedListener;
	}

}
