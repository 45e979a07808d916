/*
 * Error listener for welcome-screen requests that swallows every Volley error, so a failed request
 * changes nothing on screen.
 */
package com.cydatra.android.community.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class WelcomeErrorListener implements ErrorListener {

    final WelcomeActivity activity;

    WelcomeErrorListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }

}
