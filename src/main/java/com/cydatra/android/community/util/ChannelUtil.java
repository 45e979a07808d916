/*
 * Looks up the app's distribution channel from three sources in turn: an in-memory static, a
 * SharedPreferences copy stored with the version code, and the name of a META-INF entry inside the
 * installed APK. A value read from the APK is written back together with the current version code.
 * After an app update the stored code no longer matches, so the APK is scanned again. If every
 * source is empty, the caller's default is returned.
 */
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

    public static String getChannel(Context context) {
        // With an empty default, callers get an empty string when no channel is found.
        return getChannelOrDefault(context, "");
    }

    public static String getChannelOrDefault(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            defaultChannel = channel;// 返回当前channel
        } else {
            channel = readCachedChannel(context);// 尝试读取缓存值
            if (!TextUtils.isEmpty(channel)) {
                defaultChannel = channel;// 返回缓存的channek
            } else {
                channel = readChannelFromApk(context, "cztchannel");// 直接从apk中读取
                if (!TextUtils.isEmpty(channel)) {
                    saveChannel(context, channel);// 保存读出来的值
                    defaultChannel = channel;
                }
            }
        }
        return defaultChannel;
    }

    private static String readCachedChannel(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        String noChannel = "";
        // -1 means the package lookup failed, so the cache is treated as absent.
        if (versionCode == -1) return noChannel;
        int savedVersionCode = prefs.getInt("cztchannel_version", -1);
        if (savedVersionCode == -1) return noChannel;
        // A cache saved under a different version is ignored. For example, saved 12 against
        // current 13 returns empty and forces a fresh APK scan.
        if (versionCode != savedVersionCode) return noChannel;
        return prefs.getString("cztchannel", noChannel);
    }

    /**
     * Returns the part of the first entry name starting with META-INF/<markerName> that follows
     * its first underscore. For example, META-INF/cztchannel_abc_1 splits into three parts and
     * returns abc_1. A matching name with no underscore returns empty.
     */
    private static String readChannelFromApk(Context context, String markerName) {
        String entryName;
        String apkPath = context.getApplicationInfo().sourceDir;
        String prefix = "META-INF/" + markerName;
        ZipFile apk = null;
        try {
            apk = new ZipFile(apkPath);// 打开apk
            Enumeration<? extends ZipEntry> entries = apk.entries();// 列出apk里面的文件
            // The loop ends either on the first matching entry or with entryName set to empty once
            // the entries run out.
            while (true) {
                if (!entries.hasMoreElements()) {
                    entryName = "";
                    break;
                }
                entryName = entries.nextElement().getName();
                if (entryName.startsWith(prefix))
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            entryName = "";
        } finally {
            if (apk != null) {
                try {
                    // Closed in the finally block so the archive is released on both the found and
                    // the failed paths.
                    apk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] parts = entryName.split("_");
        return parts != null && parts.length >= 2 ? entryName.substring(parts[0].length() + 1) : "";
    }

    private static int getVersionCode(Context context) {
        // Stays -1 when the package is not found; readCachedChannel reads that as no usable cache.
        int ret = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ret = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static void saveChannel(Context context, String newChannel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cztchannel", newChannel);
        // Storing the version code alongside the channel is what lets readCachedChannel detect a
        // cache left over from an older install.
        editor.putInt("cztchannel_version", getVersionCode(context));
        editor.commit();
    }
}
