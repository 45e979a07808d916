/*
 * Hands a web view download to the system as an ACTION_VIEW intent on its URL, started from the
 * activity, so whichever app handles the link opens it.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A link the page cannot show (a file to download) is handed to the system, which opens it in a
 * browser or the app that downloads it.
 */
class WebDownloadListener implements DownloadListener {

    final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
