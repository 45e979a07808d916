/*
 * Pairs one goods price entry with the Android views bound to it, so a caller can reach both the
 * data and its on-screen widgets through one object. The entry holds a price, a name, an id, a
 * position and a status flag.
 */
package com.cydatra.android.community.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TempStoreGoods {
	
	/**
	 * A double, so amounts are binary floating point and may not be exact in decimal. For example,
	 * 0.1 + 0.2 is not exactly 0.3.
	 */
	private double price;
	private String priceName;
	private long priceId;
	private int pos;
	private int statusFlag;
	
	/**
	 * These view references are only stored here. This class neither creates nor changes the
	 * views.
	 */
	private TextView price_tv;
	private ImageView goods_number_sub_iv;
	private TextView tv;
	private TextView addToCart_tv;
	private LinearLayout opt_layout;
	
	public TextView getAddToCart_tv() {
		return addToCart_tv;
	}
	public ImageView getGoods_number_sub_iv() {
		return goods_number_sub_iv;
	}
	public LinearLayout getOpt_layout() {
		return opt_layout;
	}
	public int getPos() {
		return pos;
	}
	public double getPrice() {
		return price;
	}
	public long getPriceId() {
		return priceId;
	}
	public String getPriceName() {
		return priceName;
	}
	
	public TextView getPrice_tv() {
		return price_tv;
	}
	public int getStatusFlag() {
		return statusFlag;
	}
	public TextView getTv() {
		return tv;
	}
	public void setAddToCart_tv(TextView addToCart_tv) {
		this.addToCart_tv = addToCart_tv;
	}
	public void setGoods_number_sub_iv(ImageView goods_number_sub_iv) {
		this.goods_number_sub_iv = goods_number_sub_iv;
	}
	public void setOpt_layout(LinearLayout opt_layout) {
		this.opt_layout = opt_layout;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}
	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}
	
	public void setPrice_tv(TextView price_tv) {
		this.price_tv = price_tv;
	}
	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}
	public void setTv(TextView tv) {
		this.tv = tv;
	}
	
}
