/*
 * Maps one store category row of table TB_STORE_TYPE to fields through the Table, Id and Column
 * annotations, and lets types be sorted by their sort value.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.db.Column;
import com.zuomj.android.db.Id;
import com.zuomj.android.db.Table;

import java.io.Serializable;

/**
 * 商户分类
 */
@Table(name="TB_STORE_TYPE")
public class StoreType implements Serializable,Comparable<StoreType>{
	
	public static final int STORE_TYPE_FLAG_PHONE = 0;
	public static final int STORE_TYPE_FLAG_SMS = 1;
	private static final long serialVersionUID = 1L;
	
	/**
	 * TYPE_ID is marked as the key column, with no strategy attribute given.
	 */
	@Id
	@Column(name="TYPE_ID", type="INTEGER")
	private Integer typeId;
	@Column(name="TYPE_NAME", type="TEXT")
	private String typeName;
	@Column(name="CATEGORY", type="TEXT")
	private String category;
	/**
	 * The SHOP_FLAG column is read into the Integer field shop, which can be null when unset.
	 */
	@Column(name="SHOP_FLAG", type="INTEGER")
	private Integer shop;
	@Column(name="LABEL", type="TEXT")
	private String label;
	@Column(name="ICON", type="TEXT")
	private String icon;
	/**
	 * SORT_FLAG feeds compareTo, so any StoreType that is sorted needs a non-null sort.
	 */
	@Column(name="SORT_FLAG", type="INTEGER")
	private Integer sort;
	/**
	 * The radius is kept as TEXT and a String, not as a number.
	 */
	@Column(name="SHOP_RADIUS", type="TEXT")
	private String shopRadius;
	
	/**
	 * Orders by sort, smaller first: -1 when this sort is less, 1 when greater, else 0.
	 * Both values are unboxed, so a null sort on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(StoreType another) {
		// The boxed Integers are unboxed here and compared numerically, not by reference.
		if(this.sort<another.sort){
			return -1;
		}else{
			// Example: sort 3 against 5 returns -1 on the line above, 5 against 3 returns 1, and 4
			// against 4 returns 0.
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
