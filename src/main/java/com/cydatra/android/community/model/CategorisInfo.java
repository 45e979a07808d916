/*
 * Models a category response as nested public-field classes: a code and msg beside a Data holding
 * a list of Category entries, each of which may hold its own list of SubCategory entries. The
 * toString methods print the tree recursively through those lists.
 */
package com.cydatra.android.community.model;

import java.util.ArrayList;

public class CategorisInfo {
	
	public String code;
	public String msg;
	public Data data;
	
	@Override
	public String toString() {
		return "CategorisInfo [code=" + code + ", msg=" + msg + ", data="
				+ data + "]";
	}

	public static class Data {
		public ArrayList<Category> categories;

		@Override
		public String toString() {
			return "Data [categories=" + categories + "]";
		}

		public static class Category {
			public String actionUrl;
			public String categoryType;
			public String id;
			public String logoUrl;
			public String name;
			public ArrayList<SubCategory> subCategories;

			@Override
			public String toString() {
				// Prints only logoUrl, name and the sub-list, so actionUrl, categoryType and id
				// never show in this output.
				return "Category [logoUrl=" + logoUrl + ", name=" + name
						+ ", subCategories=" + subCategories + "]";
			}

			public static class SubCategory {
				public String actionUrl;
				public String categoryType;
				public String id;
				public String name;

				@Override
				public String toString() {
					return "SubCategory [actionUrl=" + actionUrl + ", categoryType="
							+ categoryType + ", id=" + id + ", name=" + name + "]";
				}
			}
		}
	}
	
}
