/*
 * Static wrappers that log a message under one fixed tag at debug, info or verbose level, each
 * writing nothing while the public enabled flag is false.
 */
package com.garnolia.shouzhuanbang.util;

import android.util.Log;

/**
 * describe :日志工具，enabled为false时不输出
 */
public class LogUtils {
    private static final String TAG = "shouzhuanbang";

    public static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void log(String message) {
        if (enabled) {
            Log.v(TAG, message);
        }
    }
}
