/*
 * Runs after the launch screen. It reads the session's viewHelp value to decide whether to open
 * the main screen or the community search.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;

class LauncherRunnable  implements Runnable {
    final LauncherActivity activity;
    LauncherRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A viewHelp value of -1 goes straight to the main screen. Any other value opens
        // SearchCommunityActivity with FROM_HELP set to true.
        if(activity.getUserSession().getViewHelp() == -1) {
            activity.startMainActivity();
        }else {
            Intent intent = new Intent(activity,SearchCommunityActivity.class);
            intent.putExtra("FROM_HELP",true);
            activity.startActivity(intent);
        }
    }
}
