/*
 * Reports whether the active network is connected. It uses an application Context that initContext
 * must store before isConnected is first called.
 */
package com.galveren.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static Context sContext;

    public static void initContext(Context context) {
        // Only the application context is kept, so an Activity passed in is not held by the static
        // field.
        sContext = context.getApplicationContext();
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity manager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
