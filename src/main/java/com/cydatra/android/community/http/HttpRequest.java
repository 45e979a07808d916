/*
 * Holds a URL and turns the caller's parameter map into strings once, at construction. Later
 * changes to that map do not reach the request.
 */
package com.cydatra.android.community.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One call to a gateway endpoint: its URL and the form parameters it posts. A null value is sent
 * as an empty parameter.
 */
public class HttpRequest {

	private String url;

	private Map<String, String> params = new HashMap<String, String>();

	public HttpRequest(String url, Map<String, Object> data) {
		this.url = url;
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			// Non-string values go through String.valueOf, so 3 becomes "3" and true becomes
			// "true", while null becomes "".
			params.put(entry.getKey(), value == null ? "" : String.valueOf(value));
		}
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
