// Stand-in for the zuomj library's NSwitchButton; the app uses only its listener type, which
// OnSiteSwitch calls with the new state after each tap.
package com.zuomj.android.widget;

public class NSwitchButton {

    public interface OnCheckedChangeListener {
        void onCheckedChange(boolean checked);
    }
}
