/*
 * Records one caught exception for storage in TB_EXCEPTION_LOG, with its name, stack trace, time,
 * hardware and app version, and a log id filled by autoincrement. The annotations map each field
 * to a column, and the accessors carry the values to and from the row.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name  = "TB_EXCEPTION_LOG") //表名
public class ExceptionLog implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Fields use boxed types, so a value that was never set reads as null rather than 0.
	 */
	@Column(name = "LOG_ID", type = "INTEGER") //列名
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private Long logId;  //主键花，序列
	
	@Column(name = "EXCEPTION_NAME", type = "TEXT")
	private String exceptionName; //异常名称
	
	/**
	 * The whole stack trace sits in one TEXT column as a single string.
	 */
	@Column(name = "EXCEPTION_STACK_TRACE", type = "TEXT")
	private String exceptionStackTrace; //异常栈
	
	/**
	 * Occur time is a Long under a column declared LONG, and its unit is whatever the caller sets.
	 */
	@Column(name = "OCCUR_TIME", type = "LONG")
	private Long occurTime; //异常发生的时间
	
	@Column(name = "HARDWARE", type = "TEXT")
	private String hardware; //发生异常的平台
	
	@Column(name = "VERSION_NAME", type = "TEXT")
	private String versionName; //版本名称
	
	/**
	 * The version code is stored as text and not as a number, so callers pass it as a string.
	 */
	@Column(name = "VERSION_CODE", type = "TEXT")
	private String versionCode; //版本号

	public String getExceptionName() {
		return exceptionName;
	}

	public String getExceptionStackTrace() {
		return exceptionStackTrace;
	}

	public String getHardware() {
		return hardware;
	}

	public Long getLogId() {
		return logId;
	}

	public Long getOccurTime() {
		return occurTime;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public void setExceptionStackTrace(String exceptionStackTrace) {
		this.exceptionStackTrace = exceptionStackTrace;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	public void setOccurTime(Long occurTime) {
		this.occurTime = occurTime;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
