/*
 * Holds two comma-separated strings, dates and time ranges, returned as stored. Splitting
 * "09:00-11:00,14:00-16:00" on commas gives two ranges.
 */
package com.cydatra.android.community.model;

import java.io.Serializable;

/**
 * A store's delivery dates and times, each list comma-separated ("2026-05-01,2026-05-02" and
 * "09:00-11:00,14:00-16:00").
 */
public class DeliveryTimes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String openDates;

	private String openTimes;

	public String getOpenDates() {
		return openDates;
	}

	public String getOpenTimes() {
		return openTimes;
	}
}
