/*
 * Reads the app's own version code from the PackageManager through static methods, which take a
 * Context directly; an instance only holds an AppInfoSource.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code, read from the PackageManager.
 */
public final class AppInfo {

    public final AppInfoSource source;

    public AppInfo(AppInfoSource source) {
        this.source = source;
    }

    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo, which already carries versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the same result as getVersionCode for the same context.
     */
    public static int fromContext(Context context) {
        return getVersionCode(context);
    }
}
