/*
 * A Runnable that sends one statistics record titled STORE_DETAIL with the store code and entry
 * flag. run reads the fields when it executes, so the setters must be called before it runs.
 */
package com.cydatra.android.community.http;

import android.app.Activity;

import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a view of a store's detail, with the entry it was opened from, by the statistics pixel.
 * Runs on the TaskQueue.
 */
public class StoreDetailCommand implements Runnable {

	private String storeCode;

	private String entryFlag;

	public StoreDetailCommand(Activity activity) {
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setEntryFlag(String entryFlag) {
		this.entryFlag = entryFlag;
	}

	@Override
	public void run() {
		// A fresh map is built on each run, so running the command twice sends two records, each
		// with the values set at that moment.
		Map<String, String> params = new HashMap<String, String>();
		params.put("_title", "STORE_DETAIL");
		params.put("storeCode", StringUtils.nullToEmpty(storeCode));
		params.put("entryFlag", StringUtils.nullToEmpty(entryFlag));
		CommonUtils.sendStatistics(params);
	}
}
