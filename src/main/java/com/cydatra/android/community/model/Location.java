/*
 * Keeps the device's current city, address and coordinates as strings, with one shared instance
 * per process that getInstance fills from LocationStore on its first call. Setters change it in
 * memory only; save writes it back through LocationStore.
 */
package com.cydatra.android.community.model;

import android.content.Context;

import com.cydatra.android.community.prefs.LocationStore;

public class Location {

	// 当前定位城市
	private String locationCity = "";

	// 地址
	private String address = "";

	// 纬度
	private String latitude = "0";

	// 经度
	private String longitude = "0";

	private static Location instance;

	/**
	 * Builds an instance with the defaults only and never reads LocationStore, unlike getInstance.
	 */
	public Location() {

	}

	private Location(Context context) {
		LocationStore.load(context, this);
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and load twice; the context
	 * passed on later calls is ignored.
	 */
	public synchronized static Location getInstance(Context context) {
		if (instance == null) {
			instance = new Location(context);
		}
		return instance;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public String getLongitude() {
		return longitude;
	}

	public void save(Context context) {
		LocationStore.save(context, this);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "locationCity = " + locationCity + ",longitude = " + longitude
				+ ",latitude = " + latitude + ",address = " + address;
	}


}
