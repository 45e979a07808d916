/*
 * Stores one custom call per row in TB_LOG_CUSTOM_CALL, with the number, store name, user, and
 * start and end times, and a log id filled by autoincrement.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name  = "TB_LOG_CUSTOM_CALL")
public class LogCustomCall implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Unlike LogCall there is no from flag or store code, so the store is identified only by its
	 * name.
	 */
	@Column(name = "LOG_ID", type = "INTEGER") //主键
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private Integer logId;
	
	@Column(name = "PHONE_NUMBER", type = "TEXT") //电话
	private String phone;
	
	@Column(name = "STORE_NAME", type = "TEXT") //店铺名称
	private String storeName;
	
	@Column(name = "USER_MAIL", type = "TEXT") //用户
	private String userMail;
	
	/**
	 * Times here use columns declared LONG, while LogCall's use INTEGER, even though both classes
	 * hold them as Long.
	 */
	@Column(name = "START_TIME", type = "LONG") //开始时间
	private Long startTime;
	
	@Column(name = "END_TIME", type = "LONG") //结束时间 
	private Long endTime;
	
	public Long getEndTime() {
		return endTime;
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

	public String getStoreName() {
		return storeName;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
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

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	
	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}
}
