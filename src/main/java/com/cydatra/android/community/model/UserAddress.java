package com.cydatra.android.community.model;

import com.zuomj.android.c.a_2;
import com.zuomj.android.c.b_2;
import com.zuomj.android.c.d;

import java.io.Serializable;

/**
 * id is an int that reads 0 until assigned, separate from the long addressId. userCode ties the
 * address to its user.
 */
@d(a="TB_USER_ADDRESS")
public class UserAddress implements Serializable{
	private static final long serialVersionUID = 1932322978249336868L;
	
	/**
	 * Values for isDefault: 1 marks the default address and 0 any other. A new instance starts at
	 * 0.
	 */
	public static final int IS_DEFAULT = 1;
	public static final int IS_DEFAULT_NOT = 0;
	
	/**
	 * 自增字段
	 */
	@a_2(a="ID", b="INTEGER")
	@b_2(b="AUTOINCREMENT")
	private int id;
	/**
	 * 地址ID
	 */
	@a_2(a="ADDRESS_ID", b="LONG")
	private long addressId;
	/**
	 * 收货人姓名
	 */
	@a_2(a="NAME", b="TEXT")
	private String name;
	/**
	 * 收货人电话
	 */
	@a_2(a="PHONE", b="TEXT")
	private String phone;
	/**
	 * 收货人地址
	 */
	@a_2(a="ADDRESS", b="TEXT")
	private String address;
	/**
	 * 是否为默认地址,0不是默认地址,1是默认地址
	 */
	@a_2(a="IS_DEFAULT", b="INTEGER")
	private int isDefault;
	/**
	 * 地址所对应的用户Code
	 */
	@a_2(a="USER_CODE", b="TEXT")
	private String userCode;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getAddressId() {
		return addressId;
	}

	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
}
