/*
 * Handles a failed crash-log upload by doing nothing, so the stored log stays for a later retry.
 */
package com.cydatra.android.community.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CrashLogErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
