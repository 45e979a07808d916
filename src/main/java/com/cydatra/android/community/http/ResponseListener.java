/*
 * The abstract callback for HttpTask. Subclasses must handle success, while a failure is ignored
 * unless onFail is overridden.
 */
package com.cydatra.android.community.http;

/**
 * Hears how an HttpTask ended. onSuccess gets the reply's JSON text, whatever its code; onFail
 * gets a request that brought no reply (a network or HTTP error).
 */
public abstract class ResponseListener {

	public abstract void onSuccess(int taskCode, String responseText);

	public void onFail(int taskCode, String errorMsg, Exception e) {
	}
}
