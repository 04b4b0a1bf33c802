/*
 * Shows short or long toasts through an application Context that initContext must store first.
 * Toasts must be shown from a thread that has a Looper.
 */
package com.galveren.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void shows(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_LONG).show();
    }
}
