package com.cydatra.android.community.model;

import com.zuomj.android.c.a_2;
import com.zuomj.android.c.b_2;
import com.zuomj.android.c.d;

import java.io.Serializable;

/**
 * 商户分类
 */
@d(a="TB_STORE_TYPE")
public class StoreType implements Serializable,Comparable<StoreType>{
	
	public static final int STORE_TYPE_FLAG_PHONE = 0;
	public static final int STORE_TYPE_FLAG_SMS = 1;
	private static final long serialVersionUID = 1L;
	
	/**
	 * typeId, shop and sort are boxed Integers and stay null until set.
	 */
	@b_2
	@a_2(a="TYPE_ID", b="INTEGER")
	private Integer typeId;
	@a_2(a="TYPE_NAME", b="TEXT")
	private String typeName;
	@a_2(a="CATEGORY", b="TEXT")
	private String category;
	@a_2(a="SHOP_FLAG", b="INTEGER")
	private Integer shop;
	@a_2(a="LABEL", b="TEXT")
	private String label;
	@a_2(a="ICON", b="TEXT")
	private String icon;
	@a_2(a="SORT_FLAG", b="INTEGER")
	private Integer sort;
	@a_2(a="SHOP_RADIUS", b="TEXT")
	private String shopRadius;
	
	/**
	 * Orders by sort, smaller first: -1 when this sort is less, 1 when greater, else 0.
	 * Both values are unboxed, so a null sort on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(StoreType another) {
		if(this.sort<another.sort){
			return -1;
		}else{
			return this.sort > another.sort ? 1 : 0;
		}
	}
	public String getCategory() {
		return category;
	}
	public String getIcon() {
		return icon;
	}
	public String getLabel() {
		return label;
	}
	public Integer getShop() {
		return shop;
	}
	public String getShopRadius() {
		return shopRadius;
	}
	public Integer getSort() {
		return sort;
	}
	public Integer getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setShop(Integer shop) {
		this.shop = shop;
	}
	public void setShopRadius(String shopRadius) {
		this.shopRadius = shopRadius;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
}
