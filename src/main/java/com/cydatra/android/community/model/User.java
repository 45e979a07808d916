/*
 * Pairs a user token, marked as the xUtils primary key, with a coupon time column; unlike the
 * other stored models it carries no @Table annotation.
 */
package com.cydatra.android.community.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class User {
	
	@Id
	public String userToken;
	
	@Column
	public String couponTime;
	
	public String getCouponTime() {
		return couponTime;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setCouponTime(String couponTime) {
		this.couponTime = couponTime;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
}
