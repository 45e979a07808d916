/*
 * A lazily made singleton that turns a store type id into its logo file name by appending ".png";
 * neither context argument is used.
 */
package com.cydatra.android.community.cache;

import android.content.Context;

/**
 * The logos of the store types: each type's logo is named after its id, "3.png" under the
 * server's res/storetype.
 */
public class StoreTypeCache {

	private static StoreTypeCache instance;

	public static synchronized StoreTypeCache getInstance(Context context) {
		if (instance == null) {
			instance = new StoreTypeCache();
		}
		return instance;
	}

	public String getTypeLogo(String typeId, Context context) {
		// For typeId "3" this gives "3.png"; a null id gives "null.png".
		return typeId + ".png";
	}
}
