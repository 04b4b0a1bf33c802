/*
 * Reads the asset properties file into a Properties object through an application Context that
 * initContext must store first. Any failure is logged and reported to the caller as null.
 */
package com.galveren.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取本地配置文件 assets/wqyx_config.properties (GameId, ChannelId)
 */
public class LoadConfigUtil {

    private static final String CONFIG_FILE = "wqyx_config.properties";
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static Properties readProperties() {
        // Try-with-resources closes the asset stream whether or not the load succeeds.
        try (InputStream in = sContext.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            // The UTF-8 reader is needed because Properties.load on a raw stream would decode it
            // as ISO-8859-1 and garble non-ASCII values.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (Exception e) {
            Log.e("readProperties-error", e.toString());
            return null;
        }
    }
}
