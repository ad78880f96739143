/*
 * Fires after TrackingStartedAction's 30-second delay and sets state 6, unless
 * ActiveTrackingAction cancelled that delay first.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class TrackingExpiredAction implements Action1 {

    private final RealTimeTracker tracker;

    TrackingExpiredAction(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    public final void call(Object obj) {
         tracker.setState(6);
    }
}
