/*
 * A banner record of title, image and action, readable only through getters; IndexParser fills it
 * by field name from the three banner lists.
 */
package com.cydatra.android.community.entity;

/**
 * An image entry of the old home (a banner): its picture, its title and the action it opens.
 */
public class HomeItem {

	private String title;

	private String image;

	private String action;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getAction() {
		return action;
	}
}
