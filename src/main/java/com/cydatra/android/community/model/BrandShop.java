/*
 * Holds one brand-hall shop as five plain string fields (access type, action link, logo link, name
 * and store code), each read and written only through its own getter and setter.
 */
package com.cydatra.android.community.model;

/**
 * 品牌馆店铺实体类
 * 
 */
public class BrandShop {
	private String accessType;//访问类型
	private String actionUrl;//访问链接
	private String logoUrl;//商家Logo
	private String name;//商家名称
	private String storeCode;//商家编码

	/**
	 * No field has a default, so each getter returns null until its setter has run.
	 */
	public String getAccessType() {
		return accessType;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

}
