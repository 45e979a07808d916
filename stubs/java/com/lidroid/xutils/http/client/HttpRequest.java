// Stand-in for xUtils 2's HttpRequest: holds the HttpMethod that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * xUtils 2 also has GET, PUT, DELETE and more.
         */
        POST
    }
}
