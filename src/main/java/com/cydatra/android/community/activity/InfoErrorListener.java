/*
 * Handles a failed info-list request for InfoActivity. It hides the loading indicator and shows
 * the fixed "get info list failed" string resource instead of any detail from the error.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.cydatra.android.community.R;
import com.cydatra.android.community.util.CommonUtils;

final class InfoErrorListener implements ErrorListener {

    final InfoActivity activity;

    InfoErrorListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.hideLoading();
        CommonUtils.showToast(activity.getApplicationContext(),
                R.string.get_info_list_fail);
    }
}
