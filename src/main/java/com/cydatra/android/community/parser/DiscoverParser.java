/*
 * Parses the JSON text and takes its data object. When that object has a list, each element
 * becomes a ChannelItem through IndexParser.list. The map is empty when either is missing.
 */
package com.cydatra.android.community.parser;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydatra.android.community.entity.ChannelItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the /channels answer: its data's list of discover channels (ChannelItem) under "list".
 */
public class DiscoverParser {

	public static Map<String, Object> parse(String json, Context context) {
		Map<String, Object> ret = new HashMap<String, Object>();
		// Text that is not a JSON object makes Gson throw; a missing data member gives null, which
		// the check below handles.
		JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
		if (data != null && data.has("list")) {
			ret.put("list", IndexParser.list(data.getAsJsonArray("list"), ChannelItem.class));
		}
		return ret;
	}
}
