/*
 * Holds one LocationClient built from the given context.
 */
package com.valdavex.location.tracker;

import android.content.Context;

public final class LocationSource {

    public final LocationClient client;

    LocationSource(Context context) {
        client = new LocationClient(context);
    }

}
