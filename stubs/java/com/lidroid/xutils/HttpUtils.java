// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), written from the app's calls: sends a
// request with HttpURLConnection on a background thread (query-string parameters on the URL, file
// body parameters as multipart/form-data) and reports the body, or the failure, to the
// RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    private int retryCount;

    /** Only GET responses would be cached, and the app sends none: nothing is cached. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /** How often a request that failed with an I/O error is sent again. */
    public void configRequestRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Returns nothing here, while xUtils 2's send returns an HttpHandler through which the request
     * can be cancelled.
     */
    public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            IOException failure = null;
            for (int attempt = 0; attempt <= retryCount; attempt++) {
                try {
                    HttpURLConnection connection = open(method, url, params);
                    int status = connection.getResponseCode();
                    if (status >= 300) {
                        String body = read(connection, connection.getErrorStream());
                        main.post(() -> callBack.onFailure(new HttpException("HTTP " + status), body));
                    } else {
                        String body = read(connection, connection.getInputStream());
                        main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
                    }
                    return;
                } catch (IOException e) {
                    failure = e;
                }
            }
            IOException error = failure;
            main.post(() -> callBack.onFailure(new HttpException(error), error.getMessage()));
        }).start();
    }

    private static HttpURLConnection open(HttpMethod method, String url, RequestParams params) throws IOException {
        StringBuilder fullUrl = new StringBuilder(url);
        for (String[] param : params.getQueryStringParams()) {
            fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&').append(encode(param[0])).append('=').append(encode(param[1]));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method.name());
        connection.setDoOutput(true);
        String boundary = "----xutils" + System.nanoTime();
        Map<String, File> files = params.getFileParams();
        if (!files.isEmpty()) {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file.getValue())) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            if (!files.isEmpty()) {
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
        }
        return connection;
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(HttpURLConnection connection, InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        String type = connection.getContentType();
        String charset = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            copy(stream, body);
        }
        return body.toString(charset);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
