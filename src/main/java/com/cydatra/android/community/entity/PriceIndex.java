/*
 * A serializable type with no fields apart from its serialVersionUID, so each instance carries
 * only its type.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 索引: one entry of PriceDetail's indexs. Nothing in the app reads its parts.
 */
public class PriceIndex implements Serializable {
	private static final long serialVersionUID = 1L;
}
