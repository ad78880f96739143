package com.valdavex.location.tracker;

import rx.functions.Action1;

final class TrackingTimeoutAction implements Action1 {

    private final RealTimeTracker tracker;

    TrackingTimeoutAction(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    // no lookup event of the tracked device arrived in time
    public final void call(Object error) {
         // unsubscribe any previous subscriptions
         tracker.retrySubscription.unsubscribe();
         tracker.sessionSubscription.unsubscribe();
         // State 4 is set only after both subscriptions are cancelled; startTracking then waits
         // for a fresh lookup event.
         tracker.setState(4);
         // wait again for the first lookup event
         tracker.startTracking();
    }
}
