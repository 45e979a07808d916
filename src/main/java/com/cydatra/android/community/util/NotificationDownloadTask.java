/*
 * Downloads an update APK for the ordinary update path and shows progress in a status-bar
 * notification instead of a dialog. onPreExecute builds a notification from the
 * download_notification layout that cannot be cleared and stamps it with the start time.
 * downloadFile streams the response to Community.apk in external storage and publishes progress
 * about every ninth of the content length. updateProgress raises the percent label by ten on each
 * publish. finishDownload shows 100%, removes the notification and opens the installer if a file
 * was produced. UpdateDialogs.context, set by the ordinary update dialog, supplies the context
 * throughout.
 */
package com.cydatra.android.community.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.cydatra.android.community.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class NotificationDownloadTask extends AsyncTask {
    private ProgressBar progressBar;
    private long totalLength;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private View notificationView;
    /**
     * Cleared in finishDownload so that a progress update delivered later does not post the
     * notification again after it has been cancelled.
     */
    private boolean running = true;
    /**
     * Starts at 1 and is incremented before each use, so the first update shows 20% and the eighth
     * shows 90%. The label joins the count with a trailing "0%".
     */
    int progressCount = 1;

    protected File downloadFile(String... urls) {
        int currentProgress = 0;
        File result = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urls[0]);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                if (CommonUtils.isSdCardMounted()) {
                    // get total length
                    totalLength = httpResponse.getEntity().getContentLength();
                    // The bar is looked up in notificationView, a separately inflated copy of the
                    // layout. The posted notification is updated through notification.contentView
                    // instead.
                    progressBar = (ProgressBar) notificationView.findViewById(R.id.content_view_progress);
                    progressBar.setMax((int) totalLength);

                    // 连接成功
                    InputStream inputStream = httpResponse.getEntity().getContent();

                    // 得到一个APK的文件
                    File apkFile = new File(Environment.getExternalStorageDirectory(), "Community.apk");

                    FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    int len = 0;
                    // For example, 900,000 bytes gives a step of 100,000. The counter resets after
                    // each publish, so with 8192-byte reads one publish happens about every 13
                    // reads, roughly nine times in all. A zero or negative step, as with an
                    // unknown length, publishes on every read.
                    int step = (int) (totalLength / 9L);// 进度条为9段
                    int bytesSinceUpdate = 0;
                    try {
                        while ((len = inputStream.read(buffer)) != -1) {
                            currentProgress += len;
                            bytesSinceUpdate += len;
                            if (bytesSinceUpdate >= step) {
                                publishProgress(new Integer[]{currentProgress});
                                bytesSinceUpdate = 0;
                            }
                            fileOutputStream.write(buffer, 0, len);
                        }
                    } finally {
                        // Both streams close even when the copy throws, and the outer catch then
                        // leaves result null.
                        fileOutputStream.close();
                        inputStream.close();
                    }
                    // 此处返回下载好的APK的文件
                    result = apkFile;
                } else {
                    CommonUtils.showToastText(UpdateDialogs.context, "没有外部存储空间");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null for a non-200 status, for missing external storage, or after any exception.
        return result;
    }

    protected void finishDownload(File apkFile) {
        super.onPostExecute(apkFile);
        running = false;

        notification.contentView.setTextViewText(R.id.content_view_text1, "小区无忧正在下载:100%");
        // The bar is set to full whether or not a file was produced.
        notification.contentView.setProgressBar(R.id.content_view_progress, (int) totalLength, (int) totalLength, false);

        // Posting with auto-cancel and then cancelling id 0 removes the same notification that the
        // progress updates used.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
        notificationManager.cancel(0);

        if (apkFile != null)
            UpdateDialogs.installApk(apkFile);
    }

    protected void updateProgress(Integer... values) {

        super.onProgressUpdate(values);
        if (running) {
            progressCount++;
            notification.contentView.setTextViewText(R.id.content_view_text1, "小区无忧正在下载:" + String.valueOf(progressCount) + "0%");
            // values[0] is the running byte count, drawn against totalLength as the maximum.
            notification.contentView.setProgressBar(R.id.content_view_progress, (int) totalLength, values[0], false);
            notificationManager.notify(0, notification);
        }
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
    protected void onPreExecute() {
        super.onPreExecute();

        notificationView = View.inflate(UpdateDialogs.context, R.layout.download_notification, null);
        notificationManager = (NotificationManager) UpdateDialogs.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(UpdateDialogs.context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        remoteViews = new RemoteViews(UpdateDialogs.context.getPackageName(), R.layout.download_notification);
        builder.setContent(remoteViews);
        builder.setWhen(System.currentTimeMillis());
        this.notification = builder.build();
        // FLAG_NO_CLEAR stops the user from clearing the notification during the download;
        // finishDownload swaps it for FLAG_AUTO_CANCEL.
        this.notification.flags = Notification.FLAG_NO_CLEAR;

        Date currentTime = new Date(System.currentTimeMillis());
        // The pattern "a h:mm" gives an AM/PM marker before the hour in the default locale, for
        // example "PM 3:07".
        String timeStr = new SimpleDateFormat("a h:mm").format(currentTime);
        this.notification.contentView.setTextViewText(R.id.content_view_text2, timeStr);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        updateProgress((Integer[]) values);
    }
}
