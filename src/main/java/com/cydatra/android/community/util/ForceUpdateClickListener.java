/*
 * Forced-update button handler. It relabels and disables the button so a second tap cannot start
 * another download, then starts ApkDownloadTask through UpdateDialogs.downloadApk.
 */
package com.cydatra.android.community.util;

import android.view.View;

class ForceUpdateClickListener implements View.OnClickListener {
    private final String url;

    ForceUpdateClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        UpdateDialogs.forceUpdateButton.setText("更新下载中...");
        UpdateDialogs.forceUpdateButton.setEnabled(false);
        UpdateDialogs.downloadApk(url);
    }
}
