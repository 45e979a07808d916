/*
 * Holds one store tag with its category, name, id, usage count and score, and orders tags by
 * category first, then by tag name. When StringUtils.isEmpty reports a category empty, that tag
 * sorts before one with a category. Names are compared only when both categories are equal. The
 * id, count and score take no part in ordering.
 */
package com.cydatra.android.community.model;

import com.cydatra.android.community.util.StringUtils;

import java.io.Serializable;

/**
 * 商户标签
 */
public class StoreTag implements Serializable,Comparable<StoreTag>{
	private static final long serialVersionUID = 2360700554958587022L;
	/**
	 * 标签分类
	 */
	private String category;
	/**
	 * 商户标签名称
	 */
	private String tagName;
	/**
	 * 商户标签id
	 */
	private String id;
	
	/**
	 * 标签使用率
	 */
	private String count="1";
	
	private int score;
	
	@Override
	public int compareTo(StoreTag another) {
		// The starting -1 is always replaced, because the branches below cover every case.
		int result = -1;
		if(StringUtils.isEmpty(category) && !StringUtils.isEmpty(another.category)) {
			result = -1;
		}else if(!StringUtils.isEmpty(category) && StringUtils.isEmpty(another.category)) {
			result = 1;
		}else if(StringUtils.isEmpty(category) && StringUtils.isEmpty(another.category)) {
			// Two tags whose categories are both reported empty compare equal without looking at
			// their names.
			result = 0;
		}else if(category.equals(another.category)) {
			if(StringUtils.isEmpty(tagName) && !StringUtils.isEmpty(another.tagName)) {
				result = -1;
			}else if(!StringUtils.isEmpty(tagName) && StringUtils.isEmpty(another.tagName)) {
				result = 1;
			}else if(StringUtils.isEmpty(tagName) && StringUtils.isEmpty(another.tagName)) {
				result = 0;
			}else {
				// Plain String.compareTo, so the order is case-sensitive and follows UTF-16 code
				// units: "B" sorts before "a".
				result = tagName.compareTo(another.tagName);
			}
		}else {
			result = category.compareTo(another.category);
		}
		return result;
	}
	
	public String getCategory() {
		return category;
	}
	public String getCount() {
		return count;
	}
	public String getId() {
		return id;
	}
	public int getScore() {
		return score;
	}
	public String getTagName() {
		return tagName;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	
}
