/*
 * An entity-package name for model.Comment; it adds only its own serialVersionUID for
 * serialization.
 */
package com.cydatra.android.community.entity;

/**
 * 订单评论: the name Order gives its comment, the same thing as model.Comment.
 */
public class Comment extends com.cydatra.android.community.model.Comment {
	private static final long serialVersionUID = 1L;
}
