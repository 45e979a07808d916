/*
 * A Volley error listener that discards every error, so failed requests report nothing.
 */
package com.cydatra.android.community.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class NoopErrorListener implements ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {

    }
    
}
