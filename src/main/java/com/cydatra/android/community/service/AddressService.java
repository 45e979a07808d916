/*
 * Keeps each user's address list in memory by user code. setAddresses stores a reordered copy with
 * default addresses first, and getAddresses hands back copies. Both methods are synchronized on
 * the instance, so a read never sees a list while it is being replaced.
 */
package com.cydatra.android.community.service;

import com.cydatra.android.community.model.UserAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's delivery addresses as last loaded by the order's address screen, by user code;
 * the default address first. None until loaded.
 */
public class AddressService {

	private final Map<String, List<UserAddress>> addresses = new HashMap<String, List<UserAddress>>();

	public synchronized List<UserAddress> getAddresses(String userCode) {
		List<UserAddress> list = addresses.get(userCode);
		// A copy is returned, so callers can sort or trim it without changing the stored list. An
		// unknown user code gets a new empty list, never null.
		return list == null ? new ArrayList<UserAddress>() : new ArrayList<UserAddress>(list);
	}

	public synchronized void setAddresses(String userCode, List<UserAddress> list) {
		List<UserAddress> sorted = new ArrayList<UserAddress>();
		for (UserAddress address : list) {
			// Each default is inserted at index 0, so with two defaults the later one ends up
			// first. The list must not be null, because the loop reads it directly.
			if (address.getIsDefault() == UserAddress.IS_DEFAULT) {
				sorted.add(0, address);
			} else {
				sorted.add(address);
			}
		}
		addresses.put(userCode, sorted);
	}
}
