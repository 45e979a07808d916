/*
 * A place with public name, address, city and a nested location. Gson sets the fields by name, so
 * a place whose JSON has no location keeps it null.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * 地点, a place from user/searchBaiduAddresses (read with Gson) or a typed keyword.
 */
public class KeyWordAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String address;
	public String city;
	public Location location;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	/** 经纬度 */
	public static class Location implements Serializable {
		private static final long serialVersionUID = 1L;

		public double lat;
		public double lng;
	}
}
