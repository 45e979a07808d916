package com.cydatra.android.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.a.a.a_2;

public class WeiboTokenStore
{
	public static void saveToken(Context paramContext, a_2 paramWeiboToken)
	{
		SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
		localEditor.putString("token", paramWeiboToken.b());
		localEditor.putLong("expiresTime", paramWeiboToken.c());
		localEditor.commit();
	}
}
