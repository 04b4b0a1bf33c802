/*
 * Returns the display height in pixels from an application Context that initContext must store
 * first.
 */
package com.galveren.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getScreenHeight() {
        return sContext.getResources().getDisplayMetrics().heightPixels;
    }
}
