/*
 * Reopens the package installer for an APK that has already been downloaded, when the
 * forced-update button is pressed again after the download.
 */
package com.cydatra.android.community.util;

import android.view.View;

import java.io.File;

class InstallClickListener implements View.OnClickListener {
    final ApkDownloadTask task;

    private final File apkFile;

    InstallClickListener(ApkDownloadTask task, File apkFile) {
        this.task = task;
        this.apkFile = apkFile;
    }

    @Override
    public void onClick(View view) {
        UpdateDialogs.installApk(apkFile);
    }
}
