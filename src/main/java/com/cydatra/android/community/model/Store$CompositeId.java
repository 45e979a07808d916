package com.cydatra.android.community.model;

import com.zuomj.android.orm.Column;

import java.io.Serializable;

/**
 * 店铺联合主键
 * 
 */
public class Store$CompositeId implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * CODE and COMMUNITY_CODE together form the key, so one store code can appear once for each
	 * community code.
	 */
	@Column(name = "CODE", type = "TEXT")
	private String code;; //店铺编码

	@Column(name = "COMMUNITY_CODE", type = "TEXT")
	private String communityCode;//店铺对应的商圈编码

	public String getCode() {
		return code;
	}

	public String getCommunityCode() {
		return communityCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}
}
