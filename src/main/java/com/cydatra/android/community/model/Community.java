/*
 * A serializable community whose fields xUtils maps to a table, with code as the @Id and the
 * others as columns. CommunityCache fills one from the session through the setters, and the same
 * object can be stored as a recent choice.
 */
package com.cydatra.android.community.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/**
 * A community from community/search. The db keeps the recently chosen ones, one row per code,
 * newest createTime first.
 */
public class Community implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String code;

	@Column
	private String name;

	@Column
	private String address;

	/**
	 * Distance is kept as text, so no unit or number parsing happens in this class.
	 */
	@Column
	private String distance;

	/**
	 * Latitude and longitude are kept as strings, the type the session hands over, not as numbers.
	 */
	@Column
	private String latitude;

	@Column
	private String longitude;

	@Column
	private String city;

	/**
	 * createTime has a setter but no getter here; its value reaches the database column that the
	 * recent list is ordered by.
	 */
	@Column
	private Date createTime;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
