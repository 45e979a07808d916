/*
 * Each constant holds a hex string that getColor parses into an ARGB int on every call.
 */
package com.cydatra.android.community.widget;

import android.graphics.Color;

/**
 * Text colours of the items of an ActionSheetDialog.
 */
public enum SheetItemColor {
	Blue("#037BFF");

	private final String name;

	SheetItemColor(String name) {
		this.name = name;
	}

	public int getColor() {
		return Color.parseColor(name);
	}
}
