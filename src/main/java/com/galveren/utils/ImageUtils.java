/*
 * Only holds an application Context stored by initContext; nothing in this class reads it.
 */
package com.galveren.utils;

import android.content.Context;

/**
 * 图片工具
 */
public class ImageUtils {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }
}
