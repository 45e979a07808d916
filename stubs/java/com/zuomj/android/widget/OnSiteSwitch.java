// Stand-in for the zuomj library's OnSiteSwitch, written from the app's calls: an on/off image
// that a tap toggles. It shows the checked or unchecked image the screen sets (either pair of
// field names), tells its listener the new state, and on turning on scrolls the page to its end,
// where the fields it reveals sit.
package com.zuomj.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

public class OnSiteSwitch extends ImageView {

    public int checkedImageRes;

    public int uncheckedImageRes;

    public int onIconRes;

    public int offIconRes;

    private boolean checked;

    private NSwitchButton.OnCheckedChangeListener listener;

    public OnSiteSwitch(Context context, final ScrollView scrollView) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChange(checked);
                }
                if (checked && scrollView != null) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        int res = checked ? (checkedImageRes != 0 ? checkedImageRes : onIconRes)
                : (uncheckedImageRes != 0 ? uncheckedImageRes : offIconRes);
        if (res != 0) {
            setImageResource(res);
        }
    }

    public void setOnCheckedChangeListener(NSwitchButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
