/*
 * A city with public name and first-letter fields that getters and setters also reach, so either
 * way of access sees the same value.
 */
package com.cydatra.android.community.model;

/**
 * A city from community/citys: its name and the first letter it is indexed under.
 */
public class City {

	public String name;

	public String first;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

}
