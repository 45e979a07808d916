/*
 * OnLetterChangedListener extends this, so SideBar listeners implement the same method.
 */
package com.cydatra.android.community.widget;

/**
 * Hears the letter under the finger on a LetterListView.
 */
public interface OnTouchingLetterChangedListener {
	public void onTouchingLetterChanged(String s);
}
