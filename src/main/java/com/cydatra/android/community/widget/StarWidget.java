/*
 * Shows a five-star rating from layout_star_widget, colouring the first value stars yellow and the
 * rest grey. setup stores the editable flag, draws the initial rating and attaches one click
 * listener per star, each given this widget and the caller's StarRatingListener. setItemClick
 * redraws only when editable was true at the last setup, so it has no effect before setup runs.
 */
package com.cydatra.android.community.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatra.android.community.R;

/**
 * 星星组件
 */
public class StarWidget extends LinearLayout{
	
	private boolean editable;

	public StarWidget(Context context) {
		this(context,null);
	}
	
	public StarWidget(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_star_widget, this, true);
	}
	
	private void updateStars(int value){
		// Expects the first child to be a LinearLayout whose children are all ImageViews, as the
		// inflated layout supplies. Any other child type throws ClassCastException.
		LinearLayout layout = (LinearLayout) getChildAt(0);
		int childCount = layout.getChildCount();
		for(int i=0;i<childCount;i++){
			ImageView star = (ImageView) layout.getChildAt(i);
			// Example: value 3 turns stars 0 to 2 yellow and 3 to 4 grey. A value of 0 or below
			// greys them all.
			if(i<value) star.setImageResource(R.drawable.icon_review_yellow_star);
			else star.setImageResource(R.drawable.icon_review_grey_star);
		}
	}
	
	final void setItemClick(int value){
		if(editable)
			updateStars(value);
	}
	
	public void setup(Activity activity,int value,boolean editable,StarRatingListener listener){
		this.editable = editable;
		ImageView iv1 = (ImageView)findViewById(R.id.star1);
		ImageView iv2 = (ImageView)findViewById(R.id.star2);
		ImageView iv3 = (ImageView)findViewById(R.id.star3);
		ImageView iv4 = (ImageView)findViewById(R.id.star4);
		ImageView iv5 = (ImageView)findViewById(R.id.star5);
		// The stars are drawn before the listeners are attached, so the initial value shows even
		// when editable is false.
		updateStars(value);
		iv1.setOnClickListener(new Star1ClickListener(this,listener));
		iv2.setOnClickListener(new Star2ClickListener(this,listener));
		iv3.setOnClickListener(new Star3ClickListener(this,listener));
		iv4.setOnClickListener(new Star4ClickListener(this,listener));
		iv5.setOnClickListener(new Star5ClickListener(this,listener));
	}

}
