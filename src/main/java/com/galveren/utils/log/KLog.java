/*
 * Writes log lines under the tag "KLog" at error, debug and assert levels. All three are on until
 * init(false) switches them off.
 */
package com.galveren.utils.log;

import android.util.Log;

/**
 * 日志
 */
public class KLog {

    private static final String TAG = "KLog";
    private static boolean sShowLog = true;

    public static void init(boolean showLog) {
        sShowLog = showLog;
    }

    public static void e(Object msg) {
        if (sShowLog) {
            // String.valueOf prints a null message as "null" instead of throwing.
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        if (sShowLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void a(String msg) {
        if (sShowLog) {
            Log.println(Log.ASSERT, TAG, msg);
        }
    }
}
