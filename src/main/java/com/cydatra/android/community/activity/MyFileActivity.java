package com.cydatra.android.community.activity;

/**
 * The user's file as the old home names it: the personal profile screen.
 */
public class MyFileActivity extends PersonalProfileActivity {
}
