/*
 * Stores and reads values in one private preferences file. The Java type of the value or default
 * decides which typed getter or setter is used, so a key should always be read with a default of
 * the type it was saved with.
 */
package com.galveren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息, 按默认值的类型存取
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "wqyx_sdk";
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences getSp() {
        // The same named file is opened on every call.
        return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value typed like the default, or the default when nothing is stored.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getSp();
        // get("x", 0) goes through getInt and returns an Integer, while get("x", false) goes
        // through getBoolean.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default is cast to String. A null default passes and gives null for a missing
        // key, but a default such as a Double throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are saved as their toString text. A null value passed to putString
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
