/*
 * Stateless shared error callback that logs a failed location update download; as a doOnError hook
 * it leaves the error to reach subscribers.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class LocationUpdatesErrorLogger implements Action1 {
    static final Action1 INSTANCE = new LocationUpdatesErrorLogger();

    private LocationUpdatesErrorLogger() {
    }

    public final void call(Object error) {
        Logger.error((Throwable) error, "Failed to load contact updates from API");
    }
}
