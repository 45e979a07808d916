/*
 * A channel record with title, image and action strings and a discover flag. It has only getters,
 * so its private fields are filled from JSON, as IndexParser and DiscoverParser do with Gson.
 */
package com.cydatra.android.community.entity;

/**
 * A channel of the old home and its discover tab: title, icon and the action it opens. The
 * discover channel switches to the discover tab instead.
 */
public class ChannelItem {

	private String title;

	private String image;

	private String action;

	private boolean discover;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getAction() {
		return action;
	}

	public boolean isDiscoverChannel() {
		return discover;
	}
}
