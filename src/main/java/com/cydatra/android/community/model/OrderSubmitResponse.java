/*
 * A serializable reply holding an order code and a message, readable only through getters, so only
 * deserialization or reflection fills them.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * The answer to a submitted order: its code, or a message why there is none.
 */
public class OrderSubmitResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderCode;

	private String message;

	public String getOrderCode() {
		return orderCode;
	}

	public String getMessage() {
		return message;
	}
}
