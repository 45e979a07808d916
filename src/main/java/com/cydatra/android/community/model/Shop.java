/*
 * Holds one merchant store record as a serializable bean, and its methods are plain getters and
 * setters that never read another field or check a value. statusFlag starts at
 * STATUS_PENDING_APPROVAL_FIRST and is meant to hold one of the four STATUS_ constants, but
 * setStatusFlag accepts any int. Most String fields start as empty strings, while typeName,
 * licenceFile and userPhone start as null, so callers reading those three must allow for null.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * 
 * 商家的信息
 * 
 */
public class Shop implements Serializable {

	/**
	 * Fixed serialization id; if it changes, Java serialization rejects Shop objects written with
	 * the old value.
	 */
	private static final long serialVersionUID = -4016196601801977453L;

	/**
	 * 待审批
	 */
	public static final int STATUS_PENDING_APPROVAL_FIRST = 0;

	/**
	 * 待审批--店铺重新修改提交
	 */
	public static final int STATUS_PENDING_APPROVAL_UPDATE = 1;

	/**
	 * 已审批
	 */
	public static final int STATUS_APPROVAL_PASSED = 2;

	/**
	 * 审批未通过
	 */
	public static final int STATUS_APPROVAL_NOT_PASSED = 3;

	/**
	 * Boxed Long that starts at 0 rather than null, so getStoreId returns 0 for a record with no
	 * id yet; setStoreId still accepts null, after which getStoreId returns null.
	 */
	private Long storeId = 0l;

	private String storeCode = "";

	private String storeName = "";

	private String city = "";

	private String address = "";

	/**
	 * Plain ints such as storeType, goodsMode and the on-site and delivery values default to 0
	 * when the server or caller never sets them.
	 */
	private int storeType;

	private String typeName;

	private String phone1 = "";

	private String phone2 = "";

	private int goodsMode;

	private int onSiteFlag;

	private int onSiteFees;

	private int onSiteSpeed;

	private int sendFees;

	private String serviceDesc = "";

	private String licenceFile;

	/**
	 * A new Shop counts as awaiting its first approval until setStatusFlag moves it to
	 * STATUS_PENDING_APPROVAL_UPDATE, STATUS_APPROVAL_PASSED or STATUS_APPROVAL_NOT_PASSED.
	 */
	private int statusFlag = STATUS_PENDING_APPROVAL_FIRST;

	private String userPhone;

	private String openTime = "";

	private String closeTime = "";

	/**
	 * No unit is applied or checked here; the value is stored exactly as given.
	 */
	private long matchingRadius;

	/**
	 * Longitude and latitude default to 0.0 when never set, and nothing in this class validates
	 * their ranges.
	 */
	private double longitude;

	private double latitude;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public int getGoodsMode() {
		return goodsMode;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLicenceFile() {
		return licenceFile;
	}

	public double getLongitude() {
		return longitude;
	}

	public long getMatchingRadius() {
		return matchingRadius;
	}

	public int getOnSiteFees() {
		return onSiteFees;
	}

	public int getOnSiteFlag() {
		return onSiteFlag;
	}

	public int getOnSiteSpeed() {
		return onSiteSpeed;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public int getSendFees() {
		return sendFees;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public Long getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public int getStoreType() {
		return storeType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setGoodsMode(int goodsMode) {
		this.goodsMode = goodsMode;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLicenceFile(String licenceFile) {
		this.licenceFile = licenceFile;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMatchingRadius(long matchingRadius) {
		this.matchingRadius = matchingRadius;
	}

	public void setOnSiteFees(int onSiteFees) {
		this.onSiteFees = onSiteFees;
	}

	public void setOnSiteFlag(int onSiteFlag) {
		this.onSiteFlag = onSiteFlag;
	}

	public void setOnSiteSpeed(int onSiteSpeed) {
		this.onSiteSpeed = onSiteSpeed;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setSendFees(int sendFees) {
		this.sendFees = sendFees;
	}

	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}

	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

}
