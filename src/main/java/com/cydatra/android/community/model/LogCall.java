/*
 * Stores one call or SMS event per row in TB_LOG_CALL. Each row records where in the app the event
 * started, the number, store, entry flag, user, and the start and end times. The FROM_FLAG
 * constants give the values for the from-flag column.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name  = "TB_LOG_CALL")
public class LogCall implements Serializable{

	private static final long serialVersionUID = 1L;
	//来自店铺列表拨打电话
	public static final int FROM_FLAG_STORE_LIST_PHONE = 10;
	//来自店铺详情界面拨打电话
	public static final int FROM_FLAG_STORE_DETAIL_PHONE = 11;
	//来自商品列表界面拨打电话
	public static final int FROM_FLAG_GOODS_LIST_PHONE = 12;
	//来自价格列表界面拨打电话
	public static final int FROM_FLAG_PRICE_LIST_PHONE = 13;
	//来自物业服务界面拨打电话
	public static final int FROM_FLAG_PROPERTY_LIST_PHONE = 14;
	//来自店铺列表界面的短信息
	public static final int FROM_FLAG_STORE_LIST_SMS = 20;
	//来自店铺详情界面的短信息
	public static final int FROM_FLAG_STORE_DETAIL_SMS = 21;
	//来自商品列表界面的短信息
	public static final int FROM_FLAG_GOODS_LIST_SMS = 22;
	//来自价格列表界面的短信息
	public static final int FROM_FLAG_PRICE_LIST_SMS = 23;
	
	@Column(name = "LOG_ID", type = "INTEGER") //主键
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private Integer logId; //主键
	
	/**
	 * Meant to hold one of the FROM_FLAG values; as an Integer it reads null when unset.
	 */
	@Column(name = "FROM_FLAG", type = "INTEGER") //来自哪里
	private Integer fromFlag;
	
	@Column(name = "PHONE_NUMBER", type = "TEXT") //电话号码
	private String phone;
	
	@Column(name = "STORE_CODE", type = "TEXT")
	private String storeCode;
	
	/**
	 * Entry flag uses the column type STRING, while the other text columns here use TEXT.
	 */
	@Column(name = "ENTRY_FLAG", type = "STRING") //入口标识
	private String entryFlag;
	
	@Column(name = "USER_MAIL", type = "TEXT")
	private String userMail;
	
	/**
	 * Start and end times are Longs stored in INTEGER columns.
	 */
	@Column(name = "START_TIME", type = "INTEGER") //开始时间
	private Long startTime;
	
	@Column(name = "END_TIME", type = "INTEGER") //结束时间
	private Long endTime;

	public Long getEndTime() {
		return endTime;
	}

	public String getEntryFlag() {
		return entryFlag;
	}

	public Integer getFromFlag() {
		return fromFlag;
	}

	public Integer getLogId() {
		return logId;
	}

	public String getPhone() {
		return phone;
	}

	public Long getStartTime() {
		return startTime;
	}
	
	public String getStoreCode() {
		return storeCode;
	}
	
	public String getUserMail() {
		return userMail;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setEntryFlag(String entryFlag) {
		this.entryFlag = entryFlag;
	}

	public void setFromFlag(Integer fromFlag) {
		this.fromFlag = fromFlag;
	}

	public void setLogId(Integer logId) {
		this.logId = logId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}
}
