/*
 * Wraps one Volley request. execute may show the loading view, then queues a JsonRequest with this
 * object as both listeners. onResponse and onErrorResponse hide the loading view under the same
 * test, toast when asked to, and then call the ResponseListener.
 */
package com.cydatra.android.community.http;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.net.VolleyManager;

import org.json.JSONObject;

/**
 * Posts an HttpRequest through the app's Volley queue and hands the reply to its listener on the
 * main thread. The three resource ids are messages: loading (shown on the screen's loading view;
 * 0 keeps its default text, -1 shows nothing), success (toasted when the reply's code is SUCCESS)
 * and failure (toasted when no reply came); 0 leaves a toast out.
 */
public class HttpTask implements Response.Listener<JSONObject>, Response.ErrorListener {

	private final BaseActivity activity;

	private final int loadingRes;

	private final int successRes;

	private final int failRes;

	private final ResponseListener listener;

	public HttpTask(BaseActivity activity, int loadingRes, int successRes, int failRes,
			ResponseListener listener) {
		this.activity = activity;
		this.loadingRes = loadingRes;
		this.successRes = successRes;
		this.failRes = failRes;
		this.listener = listener;
	}

	public void execute(HttpRequest request) {
		// A negative loadingRes skips both showLoading here and hideLoading in the callbacks, so
		// the two stay paired; 0 still shows the view.
		if (loadingRes >= 0) {
			activity.showLoading(loadingRes);
		}
		VolleyManager.addRequest(new JsonRequest(request.getUrl(), this, this,
				request.getParams()), activity);
	}

	@Override
	public void onResponse(JSONObject reply) {
		if (loadingRes >= 0) {
			activity.hideLoading();
		}
		// The toast needs both a positive id and the code "SUCCESS"; a reply with no code gives ""
		// from optString and no toast.
		if (successRes > 0 && "SUCCESS".equals(reply.optString("code"))) {
			Toast.makeText(activity, successRes, Toast.LENGTH_SHORT).show();
		}
		// The listener always gets 200 and the whole reply text, even when the code is not
		// SUCCESS, so it has to check the code itself.
		listener.onSuccess(200, reply.toString());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (loadingRes >= 0) {
			activity.hideLoading();
		}
		// With failRes 0 the listener gets Volley's own message, or "null" when the error carries
		// none.
		String message = failRes > 0 ? activity.getString(failRes) : String.valueOf(error.getMessage());
		if (failRes > 0) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
		// An error with no server response, such as a timeout, reports status 0; a server reply
		// passes its HTTP code, for example 500.
		int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
		listener.onFail(status, message, error);
	}
}
