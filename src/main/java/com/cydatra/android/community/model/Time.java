/*
 * A serializable type with no fields of its own, so an instance carries nothing but its type.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * 营业时间: one opening period in a store's timeList. Nothing in the app reads its parts.
 */
public class Time implements Serializable {
	private static final long serialVersionUID = 1L;
}
