/*
 * Checks a set of permissions against the given context and returns true only if every one is
 * granted. An empty argument list gives true.
 */
package com.galveren.downloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtils {

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // The loop stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
