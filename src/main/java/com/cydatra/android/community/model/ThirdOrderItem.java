/*
 * Carries one order entry made of an action link, a store logo link, a store name and a
 * description, held in public fields that are also wrapped by getters and setters.
 */
package com.cydatra.android.community.model;

public class ThirdOrderItem {

	public String actionUrl;
	public String storeLogoUrl;
	public String storeName;
	public String description;

	public String getActionUrl() {
		return actionUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getStoreLogoUrl() {
		return storeLogoUrl;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setStoreLogoUrl(String storeLogoUrl) {
		this.storeLogoUrl = storeLogoUrl;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Prints all four fields, so the result works as a full dump in logs.
	 */
	@Override
	public String toString() {
		return "ThirdOrderItem [actionUrl=" + actionUrl + ", storeLogoUrl="
				+ storeLogoUrl + ", storeName=" + storeName + ", description="
				+ description + "]";
	}
}
