/*
 * Maps one delivery address row of TB_USER_ADDRESS and ties it to a user through userCode. The
 * local id is auto-incremented by the database and is separate from the addressId column. A
 * default flag marks one address as the default.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.Id;
import com.zuomj.android.db.Table;

import java.io.Serializable;

@Table(name="TB_USER_ADDRESS")
public class UserAddress implements Serializable{
	private static final long serialVersionUID = 1932322978249336868L;
	
	/**
	 * IS_DEFAULT and IS_DEFAULT_NOT are the two values that the isDefault field documents.
	 */
	public static final int IS_DEFAULT = 1;
	public static final int IS_DEFAULT_NOT = 0;
	
	/**
	 * 自增字段
	 */
	@Column(name="ID", type="INTEGER")
	@Id(strategy="AUTOINCREMENT")
	private int id;
	/**
	 * 地址ID
	 */
	@Column(name="ADDRESS_ID", type="LONG")
	private long addressId;
	/**
	 * 收货人姓名
	 */
	@Column(name="NAME", type="TEXT")
	private String name;
	/**
	 * 收货人电话
	 */
	@Column(name="PHONE", type="TEXT")
	private String phone;
	/**
	 * 收货人地址
	 */
	@Column(name="ADDRESS", type="TEXT")
	private String address;
	/**
	 * 是否为默认地址,0不是默认地址,1是默认地址
	 */
	@Column(name="IS_DEFAULT", type="INTEGER")
	private int isDefault;
	/**
	 * 地址所对应的用户Code
	 */
	@Column(name="USER_CODE", type="TEXT")
	private String userCode;
	
	/**
	 * The int id reads 0 until it is set, for example from the auto-incremented ID column.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * addressId is its own LONG column and is distinct from the local id.
	 */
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

	/**
	 * Accepts any int. Nothing here checks the value against IS_DEFAULT or IS_DEFAULT_NOT.
	 */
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
