/*
 * Saves a token object's b() string and c() long as "token" and "expiresTime" in the
 * com_weibo_sdk_android preferences; commit() writes synchronously.
 */
package com.cydatra.android.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.a.a.a_2;

public class WeiboTokenStore
{
	public static void saveToken(Context context, a_2 token)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
		editor.putString("token", token.b());
		editor.putLong("expiresTime", token.c());
		editor.commit();
	}
}
