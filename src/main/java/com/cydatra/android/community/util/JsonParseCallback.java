/*
 * Receives parseObject's outcome; exactly one of its two methods runs per parse call.
 */
package com.cydatra.android.community.util;

/**
 * Hears a parsed gateway answer: its data on SUCCESS, else its code and message.
 */
public abstract class JsonParseCallback<T> {

	public abstract void onSuccess(T data);

	public abstract void onFail(String code, String message);
}
