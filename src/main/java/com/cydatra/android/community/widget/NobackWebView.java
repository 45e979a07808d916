/*
 * A Cordova web view that takes over the back key to require a second press before leaving. A
 * first back press shows a hint toast and records the time; a second press within 2000 ms starts
 * the home screen and ends the process.
 */
package com.cydatra.android.community.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.util.CommonUtils;

import org.apache.cordova.CordovaWebView;

public class NobackWebView extends CordovaWebView {
    private static Boolean exitHintShown = false;
    private long lastBackPressTime = 0;
    private Context context; 

    public NobackWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public NobackWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NobackWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NobackWebView(Context context) {
        super(context);
        this.context = context;
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		  // 两次按返回键退出程序
		  if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		      // lastBackPressTime starts at 0, so the first press always shows the hint. Presses
		      // at t and t + 1500 ms exit, while a press at t + 2500 ms shows the hint again and
		      // restarts the window.
		      if ( (System.currentTimeMillis()-lastBackPressTime)>2000) {
	              	CommonUtils.showToastText(GlobalApplication.getInstance().getApplicationContext(),
	          				"再按一次退出程序");
	               	lastBackPressTime = System.currentTimeMillis();
	          }
	          else { 
	          	
			     Intent startMain = new Intent(Intent.ACTION_MAIN);
			     startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			     startMain.addCategory(Intent.CATEGORY_HOME);
			     GlobalApplication.getInstance().getApplicationContext().startActivity(startMain);
				 System.exit(0);
	          }
	          // Back presses are consumed; all other key-downs go to CordovaWebView.
	          return true;
	  } 
        return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is reported as unhandled and never reaches CordovaWebView.
        return false;
    }
}
