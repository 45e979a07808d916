/*
 * A TextView that always reports itself as focused and ignores focus changes. This keeps effects
 * that TextView runs only while focused, such as marquee scrolling, active without real focus.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
	 
    public MarqueeText(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override  
    public boolean isFocused() {  
        return true; //very important  
    }  
  
    @Override  
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {  
        //ignore the call  
    }  
}
