/*
 * Downloads an update APK on a background thread for the forced-update dialog and saves it as
 * Community.apk in external storage. It drives the dialog's progress bar and button, which
 * UpdateDialogs holds as statics. AsyncTask's untyped callbacks pass to typed helpers:
 * doInBackground calls downloadFile, which publishes the running byte count after every buffer,
 * and onProgressUpdate moves the bar. onPostExecute either re-enables the button after a failure
 * or opens the installer and rebinds the button to install again.
 * UpdateDialogs.showForceUpdateDialog must run first so that the bar, the button and the context
 * exist.
 */
package com.cydatra.android.community.util;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadTask extends AsyncTask {
    /**
     * Set from the server's reported content length while downloading, then read again in
     * finishDownload to fill the bar. HttpEntity reports a negative value when the length is
     * unknown.
     */
    private long totalLength;

    protected File downloadFile(String... urls) {

        int currentProgress = 0;
        File apkFile = null;
        HttpClient httpClient = new DefaultHttpClient();
        // Only urls[0] is used, and the request is sent as a POST.
        HttpPost httpPost = new HttpPost(urls[0]);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                if (CommonUtils.isSdCardMounted()) {
                    // get total length
                    totalLength = httpResponse.getEntity().getContentLength();
                    // The long is cast to int for the bar's maximum. For example, a 5,000,000-byte
                    // response gives a maximum of 5,000,000, and each published byte count is
                    // drawn against it.
                    UpdateDialogs.progressBar.setMax((int) totalLength);
                    // 连接成功
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    // 得到一个APK的文件
                    File outputFile = new File(Environment.getExternalStorageDirectory(), "Community.apk");

                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    byte[] buffer = new byte[8192];
                    int len = 0;
                    try {
                        while ((len = inputStream.read(buffer)) != -1) {
                            currentProgress += len;
                            // Published after every read. A 40,000-byte file read through the
                            // 8192-byte buffer gives at least five updates.
                            publishProgress(new Integer[]{currentProgress});
                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        // The finally block closes both streams even when a read or write throws,
                        // before the outer catch leads to a null result.
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    // 此处返回下载好的APK的文件
                    return outputFile;
                } else {
                    CommonUtils.showToastText(UpdateDialogs.context, "没有外部存储空间");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Still null for a non-200 status, for missing external storage, or after any exception.
        return apkFile;
    }

    protected void finishDownload(File apkFile) {
        super.onPostExecute(apkFile);
        // A failed download (null file) installs nothing; the button offers the update again.
        if (apkFile == null) {
            UpdateDialogs.forceUpdateButton.setEnabled(true);
            UpdateDialogs.forceUpdateButton.setText("立即更新");
            return;
        }
        UpdateDialogs.progressBar.setProgress((int) totalLength);
        UpdateDialogs.installApk(apkFile);
        UpdateDialogs.forceUpdateButton.setEnabled(true);
        UpdateDialogs.forceUpdateButton.setText("点击安装");
        // Rebinding the button lets the user reopen the installer for the same file without
        // downloading it again.
        UpdateDialogs.forceUpdateButton.setOnClickListener(new InstallClickListener(this, apkFile));
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        UpdateDialogs.progressBar.setProgress(values[0]);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishDownload((File) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((Integer[]) values);
    }
}
