/*
 * Inflates layout_item_layout into itself. Through setItem, it fills the icon and label, attaches
 * an optional click listener to the inner RelativeLayout, and picks that layout's background.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;

public class ItemLayout extends LinearLayout{
	
	private RelativeLayout layout;
	private ImageView icon;
	private TextView label;
	
	public ItemLayout(Context context) {
		this(context,null);
	}
	
	public ItemLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_item_layout,this,true);
		layout = (RelativeLayout)findViewById(R.id.layout); 
		icon = (ImageView)findViewById(R.id.iv); 
		label = (TextView)findViewById(R.id.tv);
	}
	
	/**
	 * @param iconId 图标ID
	 * @param labelId 文字资源ID
	 * @param backgroundId 背景资源ID,不大于0时使用默认背景
	 * @param listener 点击监听,可为null
	 */
	public void setItem(int iconId,int labelId,int backgroundId,ItemLayoutListener listener){
		icon.setImageResource(iconId);
		label.setText(labelId);
		if(listener != null){
			// The ItemClickAdapter receives this view and the listener, and is set on the inner
			// layout. Calling setItem with a null listener leaves any earlier click listener in
			// place.
			layout.setOnClickListener(new ItemClickAdapter(this, listener));
		}
		// Example: a backgroundId of 0 or -1 falls back to item_layout_middle_selector, while any
		// positive id is used as given.
		if(backgroundId > 0)
			layout.setBackgroundResource(backgroundId);
		else
			layout.setBackgroundResource(R.drawable.item_layout_middle_selector);
	}

}
