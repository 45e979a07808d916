/*
 * A serializable record holding one title. The title has a getter but no setter, so only
 * deserialization or reflection sets it.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 优惠信息: one promotion of a store, shown by its title.
 */
public class Discount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;

	public String getTitle() {
		return title;
	}
}
