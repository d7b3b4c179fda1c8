/*
 * Writes error-level log lines under the tag "yltt", but only while isDebug is on.
 */
package com.belnenia.yltt.common.util;

import android.util.Log;

/**
 * 调试日志，isDebug 为 false 时不输出
 */
public final class LogUtil {
    /**
     * Public and mutable, so any code can turn logging off at run time.
     */
    public static boolean isDebug = true;
    private static final String TAG = "yltt";

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
