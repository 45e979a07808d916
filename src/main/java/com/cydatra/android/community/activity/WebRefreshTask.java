/*
 * Runnable whose only work is hiding the web activity's loading indicator, for posting after a
 * delay.
 */
package com.cydatra.android.community.activity;

class WebRefreshTask implements Runnable {

    final WebActivity activity;

    WebRefreshTask(final WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoading();
    }

}
