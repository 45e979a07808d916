/*
 * Carries one page of Comment objects together with a total and a page size. The total defaults to
 * 1 and the limit to 10 until they are set. The list stays null until setList is called.
 */
package com.cydatra.android.community.model;

import java.util.List;

public class TempStoreComment{
	
	private int total = 1;
	private int limit = 10;
	private List<Comment> list;
	
	public int getLimit() {
		return limit;
	}
	public List<Comment> getList() {
		return list;
	}
	public int getTotal() {
		return total;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setList(List<Comment> list) {
		this.list = list;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
