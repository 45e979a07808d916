/*
 * Holds one store picture as a serializable bean that links a picture file to a store through
 * storeCode. sort gives the picture's position among that store's pictures, and PIC_TYPE_
 * constants name the service-description and price kinds. All fields are boxed or object types, so
 * any of them is null until set.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * 店铺图片
 * 
 */
public class StorePic implements Serializable {
	private static final long serialVersionUID = 1L;
	
	//图片类型：0--服务说明图片
	public static final int PIC_TYPE_SERVICE_DESC = 0;
	
	//图片类型：1--价格图片
	public static final int PIC_TYPE_PRICE = 1;

	private Integer id; // 商家图片

	private Long picId; // 商家图片ID

	private Integer sort; // 商家图片顺序

	private String picFile; // 商家图片文件

	private String storeCode; // 店铺编号

	public Integer getId() {
		return id;
	}

	public String getPicFile() {
		return picFile;
	}

	public Long getPicId() {
		return picId;
	}

	public Integer getSort() {
		return sort;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	public void setPicId(Long picId) {
		this.picId = picId;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}
}
