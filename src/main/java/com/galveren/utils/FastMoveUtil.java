package com.galveren.utils;

import android.os.SystemClock;

import com.galveren.constant.MyConstants;

/**
 * 悬浮球连续拖动判断
 */
public class FastMoveUtil {

    private static long sLastTime;

    /**
     * True when called again less than MyConstants.DEBOUNCE ms after the previous call.
     */
    public static boolean isFastMove() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastTime < MyConstants.DEBOUNCE;
        sLastTime = now;
        return fast;
    }
}
