/*
 * Holds one user comment as a serializable bean with its text, author name and image, star rating,
 * date and order items, each read and written through plain accessors.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

public class Comment implements Serializable{

	private static final long serialVersionUID = 3015936386299399288L;
	
	private String content;
	
	private String userImage;
	
	/**
	 * Star is an int with no range check, so any value set is kept, and it reads 0 when never set.
	 */
	private int star;
	
	private String userName;
	
	/**
	 * The date is kept as text, exactly as it is set, with no parsing.
	 */
	private String commentDate;
	
	private String orderItems;
	

	public String getCommentDate() {
		return commentDate;
	}

	public String getContent() {
		return content;
	}

	public String getOrderItems() {
		return orderItems;
	}

	public int getStar() {
		return star;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrderItems(String orderItems) {
		this.orderItems = orderItems;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
