/*
 * Stores one cart line in the SHOPCART_PRODUCT table, keyed by productId, with the shop code,
 * quantity and creation time as columns. Being Serializable, it can also travel whole inside an
 * Intent or Bundle.
 */
package com.cydatra.android.community.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "SHOPCART_PRODUCT")
public class ShopCartProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	private String productId;

	@Column
	private String storeCode;

	/**
	 * A primitive int, so a fresh product reads 0 until setCount runs; nothing here rejects
	 * negative values.
	 */
	@Column
	private int count;

	@Column
	private Date createTime;

	public int getCount() {
		return count;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getProductId() {
		return productId;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

}
