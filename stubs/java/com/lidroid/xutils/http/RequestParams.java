// Stand-in for xUtils 2's RequestParams: the query-string and file body parameters of an HttpUtils request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /**
     * Pairs come back as name/value arrays here, not the NameValuePair list that xUtils 2 returns.
     */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
