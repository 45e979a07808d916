/*
 * The StarNClickListener classes call this after updating the widget.
 */
package com.cydatra.android.community.widget;

/**
 * Hears which star of a StarWidget was tapped: 1 to 5.
 */
public interface StarRatingListener {

	void onRating(int value);
}
