/*
 * A serializable type with nothing but its serialVersionUID, so an instance carries no data of its
 * own.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 商家媒体: one item of NStore's medias. Nothing in the app reads its parts.
 */
public class Media implements Serializable {
	private static final long serialVersionUID = 1L;
}
