package com.cydatra.android.community.activity;

/**
 * The login as the old home names it: the login screen. The home's loginModel and COMMUNITY_CODE
 * extras ask nothing more of it (the session already holds the community).
 */
public class UserLoginNewActivity extends LoginActivity {
}
