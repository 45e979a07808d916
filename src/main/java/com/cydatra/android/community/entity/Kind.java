/*
 * A serializable type with no fields of its own beyond its serialVersionUID, so it carries only
 * its type.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 规格: one entry of PriceDetail's kindList. Nothing in the app reads its parts.
 */
public class Kind implements Serializable {
	private static final long serialVersionUID = 1L;
}
