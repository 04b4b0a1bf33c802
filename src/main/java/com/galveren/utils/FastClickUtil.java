package com.galveren.utils;

import android.os.SystemClock;

import com.galveren.constant.MyConstants;

/**
 * 防止同一控件被连续点击
 */
public class FastClickUtil {

    private static int sLastId;
    private static long sLastTime;

    /**
     * True when the same view was clicked less than MyConstants.DEBOUNCE ms ago.
     */
    public static boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == sLastId && now - sLastTime < MyConstants.DEBOUNCE;
        sLastId = viewId;
        sLastTime = now;
        return fast;
    }
}
