package com.selladex.assemble.utils;

import android.util.Log;

import com.selladex.assemble.global.ApplicationGlobal;

/**
 * Debug and info lines are written only in debug mode; errors always are.
 */
public class LogUtil {
    private static final String TAG = "selladex";

    public static void d(String msg) {
        if (ApplicationGlobal.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (ApplicationGlobal.isDebug()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
