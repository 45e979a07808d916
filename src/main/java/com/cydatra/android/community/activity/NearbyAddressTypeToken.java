/*
 * Gson TypeToken subclass that captures List<KeyWordAddress> so fromJson can build typed address
 * lists. The parent reference is only stored.
 */
package com.cydatra.android.community.activity;

import com.google.gson.reflect.TypeToken;
import com.cydatra.android.community.model.KeyWordAddress;

import java.util.List;

class NearbyAddressTypeToken extends TypeToken<List<KeyWordAddress>> {

	final NearbyAddressResponseListener parent;

	NearbyAddressTypeToken(NearbyAddressResponseListener parent) {
		this.parent = parent;
	}

}
