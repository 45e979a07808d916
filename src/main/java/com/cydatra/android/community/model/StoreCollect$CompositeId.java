package com.cydatra.android.community.model;

import com.zuomj.android.orm.Column;

import java.io.Serializable;

/**
 * 商家收藏复合主键
 * 
 */
public class StoreCollect$CompositeId implements Serializable {

	private static final long serialVersionUID = -3505782146879111766L;

	/**
	 * Rows are keyed by user and store together, so each user can hold one collection row per
	 * store.
	 */
	@Column(name="USER_CODE", type="TEXT")
	private String userCode; // 用户编号

	@Column(name="STORE_CODE", type="TEXT")
	private String storeCode; // 店铺编号

	public String getStoreCode() {
		return storeCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
