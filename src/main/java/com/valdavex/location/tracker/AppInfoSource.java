/*
 * Holds the Context from which AppInfo is built and adds no behaviour of its own.
 */
package com.valdavex.location.tracker;

import android.content.Context;

/**
 * The context AppInfo reads the installed package from.
 */
public final class AppInfoSource {

    public final Context context;

    public AppInfoSource(Context context) {
        this.context = context;
    }
}
