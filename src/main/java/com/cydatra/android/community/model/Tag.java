/*
 * A StoreTag subtype that adds nothing but its own serialVersionUID.
 */
package com.cydatra.android.community.model;

/**
 * 商户标签: the name Store lists its tags under, the same thing as StoreTag.
 */
public class Tag extends StoreTag {
	private static final long serialVersionUID = 1L;
}
