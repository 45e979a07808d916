/*
 * A text field that, on creation, loads a delete-button drawable and attaches touch, text-change,
 * focus and editor-action listeners, each built with this field. updateDeleteBounds computes where
 * that drawable sits on the right edge, and clearFocus removes the compound drawables before focus
 * is dropped.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cydatra.android.community.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyEditText extends EditText{

	Point deleteTopLeft = new Point();
	Point deleteBottomRight = new Point();
	
	int initialValue = 100;
	Drawable deleteDrawable;
	Context context;

	public MyEditText(Context context) {
		super(context);
		init(context);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The body runs only while deleteTopLeft.x is not positive, so after measuring the box is
	 * computed once. Width 600, height 100 and a 48×48 drawable give (552, 26) to (600, 74).
	 */
	final void updateDeleteBounds() {
		if (deleteTopLeft.x <= 0) {
			deleteBottomRight.x = getMeasuredWidth();
			deleteTopLeft.x = deleteBottomRight.x - deleteDrawable.getIntrinsicWidth();
			deleteTopLeft.y = (getMeasuredHeight() - deleteDrawable.getIntrinsicHeight()) / 2;
			deleteBottomRight.y = deleteTopLeft.y + deleteDrawable.getIntrinsicHeight();
		}
	}

	private void init(Context context) {
		this.context = context;
		deleteDrawable = context.getResources().getDrawable(R.drawable.button_delete);
		
		this.setOnTouchListener(new DeleteTouchListener(this));
		this.addTextChangedListener(new SearchTextWatcher(this));
		this.setOnFocusChangeListener(new FocusChangeListener(this));
		this.setOnEditorActionListener(new EditorActionListener(this));
	}

	/**
	 * Removes every single quote, backtick and double quote, so a"b'c becomes abc.
	 */
	public String stripQuotes(String str) {
		Pattern ptn = Pattern.compile("['`\"]");
		Matcher matcher = ptn.matcher(str);
		return matcher.replaceAll("");
	}

	/**
	 * Removes all four compound drawables, then gives up focus as the base class does.
	 */
	@Override
	public void clearFocus()
	{
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		super.clearFocus();
	}
	
}
