package com.cydatra.android.community.widget;

/**
 * The letter listener of SideBar: the same contract as LetterListView's.
 */
public interface OnLetterChangedListener extends OnTouchingLetterChangedListener {
}
