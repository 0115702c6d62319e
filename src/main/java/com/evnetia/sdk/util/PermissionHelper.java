/*
 * Checks one runtime permission for a context. The result is true only when context and permission
 * are non-null and the context reports it granted. A null argument gives false instead of
 * throwing.
 */
package com.evnetia.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Helper for checking Android runtime permissions. */
public final class PermissionHelper {
    private PermissionHelper() {}

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
