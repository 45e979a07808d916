/*
 * Jumps the city list to a letter touched on the index bar, using the activity's
 * letter-to-position map; a letter with no entry is ignored and the list stays put.
 */
package com.cydatra.android.community.activity;

import com.cydatra.android.community.widget.OnTouchingLetterChangedListener;

class CityIndexListener implements OnTouchingLetterChangedListener {

    final CitySelectActivity activity;

    CityIndexListener(final CitySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(final String s) {
        if (activity.cityIndexMap.get(s) != null) {
            final int position = activity.cityIndexMap.get(s);
            activity.cityListView.setSelection(position);
        }
    }

}
