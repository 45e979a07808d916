/*
 * A serializable type whose only member is its serialVersionUID; it holds no data.
 */
package com.cydatra.android.community.entity;

import java.io.Serializable;

/**
 * 商家视频: NStore's video. Nothing in the app reads its parts.
 */
public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
}
