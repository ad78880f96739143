/*
 * Shared success callback that logs once a tracking request succeeds and ignores the response
 * value.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class TrackingRequestedLogger implements Action1 {

    public static final Action1 INSTANCE = new TrackingRequestedLogger();

    private TrackingRequestedLogger() {}

    public final void call(Object obj) {
         Logger.info("Requested tracking");
    }
}
