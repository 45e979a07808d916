package com.cydatra.android.community.util;

import android.util.Log;

/**
 * Logging wrapper that tags each message with the caller's file name and line number, taken from a
 * fresh stack trace. A message is passed to android.util.Log only when level is at or below the
 * method's threshold: 1 for debug, 3 for warn and 4 for the error methods.
 */
public final class Logger {
    /**
     * Starts at 99 and nothing in the class changes it, so every threshold check fails and no
     * message reaches Log.
     */
    private static int level = 99;

    public static String getCallerTag() {
        String ret = "Community.Android";
        try {
            String stackTrace = Log.getStackTraceString(new Throwable());
            if (stackTrace != null) {
                String[] sarray = stackTrace.split("\n");
                int start = sarray[3].lastIndexOf("at ") + 3;
                int end = sarray[3].lastIndexOf('(');
                String tag = sarray[3].substring(start, end);
                String fileinfo = sarray[3].substring(end + 1, sarray[3].lastIndexOf(')'));
                String[] tagPair = fileinfo.split(":");
                if (tagPair.length >= 2) {
                    tag = tagPair[0] + " - line: " + tagPair[1];
                }
                ret = tag;
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    public static void debug(String s) {
        if (Logger.level <= 1) {
            Log.d(getCallerTag(), s);
        }
    }

    public static void warn(String s, Throwable e) {
        if (Logger.level <= 3)
            Log.w(getCallerTag(), s, e);
    }

    public static void error(String s) {
        if (Logger.level <= 4)
            Log.e(getCallerTag(), s);
    }

    public static void errorWithThrowable(String s, Throwable e) {
        if (Logger.level <= 4) {
            Log.e(getCallerTag(), s, e);
        }
    }
}
