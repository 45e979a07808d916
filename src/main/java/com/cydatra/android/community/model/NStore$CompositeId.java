package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;

import java.io.Serializable;

/**
 * Key of TB_N_STORE rows. Because flag is part of the key, the same store gets a separate row in
 * each list: 0 for all, 1 for recently browsed, 2 for collected.
 */
public class NStore$CompositeId implements Serializable {
	private static final long serialVersionUID = -3505782146879111766L;

	@Column(name = "COMMUNITY_CODE", type = "TEXT")
	private String communityCode;
	@Column(name = "STORE_CODE", type = "TEXT")
	private String storeCode;
	/**
	 * typeId is a boxed Integer and may be null.
	 */
	@Column(name = "TYPE_ID", type = "INTEGER")
	private Integer typeId;
	@Column(name = "FLAG", type = "INTEGER")
	private int flag=0;// 0是所有，1是我的近期浏览

	public String getCommunityCode() {
		return communityCode;
	}

	public int getFlag() {
		return flag;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

}
