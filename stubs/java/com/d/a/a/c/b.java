// Stand-in for the Weibo SDK's token keeper (obfuscated as com.d.a.a.c.b): a(Context) reads the
// token that the app's WeiboTokenStore saved in the preferences "com_weibo_sdk_android".
package com.d.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.a.a.a_2;

public class b {

    public static a_2 a(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        return new a_2(preferences.getString("token", ""), preferences.getLong("expiresTime", 0));
    }
}
