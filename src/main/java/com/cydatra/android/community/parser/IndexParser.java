/*
 * Parses the home entries JSON into a map keyed by the same names as the JSON lists: three banner
 * lists of HomeItem and one channel list of ChannelItem. Its list helper converts each array
 * element with Gson, and DiscoverParser reuses that helper.
 */
package com.cydatra.android.community.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydatra.android.community.entity.ChannelItem;
import com.cydatra.android.community.entity.HomeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the /entries answer: its data's topBannerList, middleBannerList and bottomBannerList
 * (HomeItem) and channelList (ChannelItem). A list the answer lacks is left out of the map.
 */
public class IndexParser {

	public static Map<String, Object> parse(String json, Context context) {
		Map<String, Object> ret = new HashMap<String, Object>();
		JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
		// An answer with no data object gives an empty map, not an error, so callers must expect
		// every key to be absent.
		if (data == null) {
			return ret;
		}
		// The map keys are the JSON names themselves, so callers look up "topBannerList" and the
		// rest by the same strings.
		for (String name : new String[] { "topBannerList", "middleBannerList", "bottomBannerList" }) {
			if (data.has(name)) {
				ret.put(name, list(data.getAsJsonArray(name), HomeItem.class));
			}
		}
		if (data.has("channelList")) {
			ret.put("channelList", list(data.getAsJsonArray("channelList"), ChannelItem.class));
		}
		return ret;
	}

	static <T> List<T> list(JsonArray array, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// One Gson instance serves every element of the call. It fills fields by name, private
		// ones included, which is how HomeItem and ChannelItem get their values without setters.
		Gson gson = new Gson();
		for (int i = 0; i < array.size(); i++) {
			// Order is kept: an array of two objects gives a list of two items in the same order.
			list.add(gson.fromJson(array.get(i), type));
		}
		return list;
	}
}
