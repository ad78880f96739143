/*
 * Side-effect callback that logs how many location updates the API returned, before they are
 * applied to the list.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class LocationUpdatesLogger implements Action1 {
    static final Action1 INSTANCE = new LocationUpdatesLogger();

    private LocationUpdatesLogger() {
    }

    public final void call(Object updates) {
        Logger.info("Received %d location updates from API", ((List) updates).size());
    }
}
