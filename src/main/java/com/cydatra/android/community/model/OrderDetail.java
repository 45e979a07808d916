/*
 * Holds one line of an order: the item name, an amount for its price and quantity, priceId
 * pointing at the store's price entry, a quantity and a status, with plain accessors only.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/*订单明细*/
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = -4706613527545219663L;
	private String name; // 价格名称
	private double numPrice;//价格及数量
	private long priceId; //商家价码表主键 ID
	private int quantity;//件数
	/**
	 * No status constants are declared in this class; the value is 0 until set.
	 */
	private int status;
	public String getName() {
		return name;
	}
	public double getNumPrice() {
		return numPrice;
	}
	public long getPriceId() {
		return priceId;
	}
	public int getQuantity() {
		return quantity;
	}
	public int getStatus() {
		return status;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNumPrice(double numPrice) {
		this.numPrice = numPrice;
	}
	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
