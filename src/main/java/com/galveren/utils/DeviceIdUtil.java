/*
 * Returns the device's Android ID through an application Context that initContext must store
 * first.
 */
package com.galveren.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识
 */
public class DeviceIdUtil {

    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes an empty string, so callers get a String they can use without a
        // null check.
        return id == null ? "" : id;
    }
}
