/*
 * Describes one cart row stored in the TB_CART table. The annotations map each field to a column,
 * and the ID column is filled by autoincrement; getters and setters move the values in and out.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.PrimaryKey;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name = "TB_CART")
public class Cart implements Serializable{

	private static final long serialVersionUID = -418978091815122624L;
	@Column(name = "ID", type = "INTEGER")
	@PrimaryKey(strategy = "AUTOINCREMENT")
	private long id;
	@Column(name = "PRICE_ID", type = "INTEGER")
	private long priceId;
	/**
	 * Time is a long kept under a column declared LONG, and its unit is not fixed here.
	 */
	@Column (name = "TIME", type = "LONG")
	private long time;
	@Column (name = "STORE_NAME", type = "TEXT")
	private String storeName;
	/**
	 * Defaults to an empty string, so a new row reads as empty rather than null until setStoreCode
	 * runs.
	 */
	@Column (name = "STORE_CODE", type = "TEXT")
	private String storeCode = "";
	/**
	 * Count is a plain int, so a row that was never set reads as 0.
	 */
	@Column(name = "COUNT", type = "INTEGER")
	private int count;
	@Column(name = "PRICE_NAME", type = "STRING")
	private String priceName;
	@Column (name = "PRICE", type = "DOUBLE")
	private double price;
	
	public int getCount() {
		return count;
	}
	public long getId() {
		return id;
	}
	public long getPriceId() {
		return priceId;
	}
	public String getStoreCode() {
		return storeCode;
	}
	public String getStoreName() {
		return storeName;
	}
	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}
	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}
}
