/*
 * Describes one priced item a store offers: display fields, sales count, a status, and lists of
 * indexes and specification kinds. Its natural ordering, which sorting a list of items uses, runs
 * in ascending order of the sort field and breaks ties by name. statusFlag is read against the
 * STATUS_FLAG constants; the other accessors are plain.
 */
package com.cydatra.android.community.model;

import com.cydatra.android.community.entity.Kind;
import com.cydatra.android.community.entity.PriceIndex;
import com.cydatra.android.community.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/*商家价码表(商品)*/
public class PriceDetail implements Serializable, Comparable<PriceDetail> {

	/**
	 * statusFlag starts at 0, so a new item reads as STATUS_FLAG_SELLED_OUT until set.
	 */
	public final static int STATUS_FLAG_SELLED_OUT=0;//卖完
	public final static int STATUS_FLAG_NORMAL=1;//正常
	public final static int STATUS_FLAG_SELLED_FINISHED=2;//	已完工

	private static final long serialVersionUID = -3398311710239815822L;
    private String description;//描叙
	private int id;// 商品编码
	private String imageUrl;//图片url
	private String name;//名称
	private String price;//价格
	/**
	 * compareTo reads neither price nor priceInt, so ordering by price needs its own Comparator.
	 */
	private double priceInt;//缩写方便排序比较
	private int salesCount;//销量
	private int sort;//排序
	/**
	 * A long identifier held apart from the int id; the two are set independently.
	 */
	private long priceId;// itemid
	private String storeCode;//storecode
	private String type; // 分类
	private int statusFlag;//状态 0卖完  1正常  2已完工
	private double marketPrice;//市场价
	private List<PriceIndex> indexs;//索引
	private List<Kind> kindList;//规格

	// 先按排序值，再按名称比较；空名称排在前面
	@Override
	public int compareTo(PriceDetail another) {
		// The starting -1 is the answer whenever sort is smaller, since no branch changes it then:
		// sort 2 against 5 gives -1. A null argument throws NullPointerException when another.sort
		// is read.
		int result=-1;
		if(sort>=another.sort){
			if(sort==another.sort){
				// With equal sort values, a name that StringUtils.isEmpty reports empty comes
				// before a non-empty one, and two empty names compare as 0.
				if(StringUtils.isEmpty(name)&&!StringUtils.isEmpty(another.name)){
					result=-1;
				}else if(!StringUtils.isEmpty(name)&&StringUtils.isEmpty(another.name)){
					result=1;
				}else if(StringUtils.isEmpty(name)&&StringUtils.isEmpty(another.name)){
					result=0;
				}else{
					// String.compareTo compares UTF-16 code units and can return any int. For
					// example "Apple" sorts before "apple" because 'A' (65) is less than 'a' (97),
					// and Chinese names are ordered by code point rather than by pronunciation.
					result=name.compareTo(another.name);
				}
			}else{
				// Larger sort value: for example, sort 5 against 2 gives 1.
				result=1;
			}
		}
		return result;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<PriceIndex> getIndexs() {
		return indexs;
	}

	public List<Kind> getKindList() {
		return kindList;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public long getPriceId() {
		return priceId;
	}

	public double getPriceInt() {
		return priceInt;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public int getSort() {
		return sort;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public String getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public void setIndexs(List<PriceIndex> indexs) {
		this.indexs = indexs;
	}

	public void setKindList(List<Kind> kindList) {
		this.kindList = kindList;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceId(long priceId) {
		this.priceId = priceId;
	}

	public void setPriceInt(double priceInt) {
		this.priceInt = priceInt;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setType(String type) {
		this.type = type;
	}
}
