package com.cydatra.android.community.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    private static String channel;

    public static String getChannel(Context paramContext) {
        return getChannelOrDefault(paramContext, "");
    }

    public static String getChannelOrDefault(Context paramContext, String paramString) {
        if (!TextUtils.isEmpty(channel)) {
            paramString = channel;// 返回当前channel
        } else {
            channel = readCachedChannel(paramContext);// 尝试读取缓存值
            if (!TextUtils.isEmpty(channel)) {
                paramString = channel;// 返回缓存的channek
            } else {
                String str = "cztchannel";
                channel = readChannelFromApk(paramContext, str);// 直接从apk中读取
                if (!TextUtils.isEmpty(channel)) {
                    saveChannel(paramContext, channel);// 保存读出来的值
                    paramString = channel;
                }
            }
        }
        return paramString;
    }

    private static String readCachedChannel(Context paramContext) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        int i = getVersionCode(paramContext);
        String str1 = "";
        if (i == -1) return str1;
        int j = localSharedPreferences.getInt("cztchannel_version", -1);
        if (j == -1) return str1;
        if (i != j) return str1;
        return localSharedPreferences.getString("cztchannel", str1);
    }

    private static String readChannelFromApk(Context paramContext, String aStr) {
        String str3;
        String str1 = paramContext.getApplicationInfo().sourceDir;
        String str2 = "META-INF/" + aStr;
        ZipFile localZipFile = null;
        try {
            localZipFile = new ZipFile(str1);// 打开apk
            Enumeration<? extends ZipEntry> localEnumeration = localZipFile.entries();// 列出apk里面的文件
            while (true) {
                if (!localEnumeration.hasMoreElements()) {
                    str3 = "";
                    break;
                }
                str3 = localEnumeration.nextElement().getName();
                if (str3.startsWith(str2))
                    break;
            }
        } catch (IOException localIOException1) {
            localIOException1.printStackTrace();
            str3 = "";
        } finally {
            if (localZipFile != null) {
                try {
                    localZipFile.close();
                } catch (IOException localIOException2) {
                    localIOException2.printStackTrace();
                }
            }
        }
        String[] arr = str3.split("_");
        return arr != null && arr.length >= 2 ? str3.substring(arr[0].length() + 1) : "";
    }

    private static int getVersionCode(Context paramContext) {
        int ret = -1;
        try {
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            ret = localPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return ret;
    }

    private static void saveChannel(Context paramContext, String paramString) {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString("cztchannel", paramString);
        localEditor.putInt("cztchannel_version", getVersionCode(paramContext));
        localEditor.commit();
    }
}
