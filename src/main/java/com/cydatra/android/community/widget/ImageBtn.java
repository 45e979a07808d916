/*
 * A LinearLayout that inflates layout_image_btn into itself. It then exposes setters for the icon
 * and label it finds by the ids iv and tv.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;

public class ImageBtn extends LinearLayout{

	private ImageView icon;
	private TextView label;
	
	public ImageBtn(Context context) {
		this(context,null);
	}
	
	public ImageBtn(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot true places the inflated views under this layout. This is why the
		// findViewById calls must come after inflation; before it, the lookups find nothing.
		inflater.inflate(R.layout.layout_image_btn,this,true);
		icon = (ImageView)findViewById(R.id.iv); 
		label = (TextView)findViewById(R.id.tv);
	}
	
	public void setImageResource(int resid){
		icon.setImageResource(resid);
	}
	
	/**
	 * This overload takes a string resource id. The String overload below sets literal text.
	 */
	public void setTextViewText(int resid){
		label.setText(resid);
	}
	
	public void setTextViewText(String str){
		label.setText(str);
	}
	
}
