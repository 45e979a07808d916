/*
 * A serializable type with only a serialVersionUID; each instance holds no data beyond its type.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 订单处理流程: one step in Order's processList. Nothing in the app reads its parts.
 */
public class OrderProcess implements Serializable {
	private static final long serialVersionUID = 1L;
}
