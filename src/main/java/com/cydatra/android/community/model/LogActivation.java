/*
 * Stores one activation event per row in TB_LOG_ACTIVATION, with the user code, a type and a time,
 * and a log id filled by autoincrement.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name  = "TB_LOG_ACTIVATION") //表名
public class LogActivation implements Serializable{

	/**
	 * Values for the ACTIVATION_TYPE column: 0 for terminate and 1 for active. Nothing here stops
	 * other numbers from being set.
	 */
	public static final int ACTIVATION_TYPE_TERMINATE = 0;
	public static final int ACTIVATION_TYPE_ACTIVE = 1;
	private static final long serialVersionUID = 1L;

	@Column(name = "LOG_ID", type = "INTEGER") //主键
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private Integer logId;
	
	@Column(name = "USER_CODE", type = "TEXT")
	private String userCode;
	
	@Column(name = "ACTIVATION_TYPE", type = "INTEGER")
	private Integer type;
	
	/**
	 * The time is a Long held in an INTEGER column.
	 */
	@Column(name = "ACTIVATION_TIME", type = "INTEGER")
	private Long time;

	public Integer getLogId() {
		return logId;
	}

	public Long getTime() {
		return time;
	}

	public Integer getType() {
		return type;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setLogId(Integer logId) {
		this.logId = logId;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
