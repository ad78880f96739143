/*
 * Shared error callback that logs a failed tracking request; the value it receives must be a
 * Throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class TrackingRequestErrorLogger implements Action1 {

    public static final Action1 INSTANCE = new TrackingRequestErrorLogger();

    private TrackingRequestErrorLogger() {}


    public final void call(Object obj) {
         Logger.error((Throwable)obj, "Failed to request tracking");
    }
}
