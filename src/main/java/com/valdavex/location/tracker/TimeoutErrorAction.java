package com.valdavex.location.tracker;

import rx.functions.Action1;

final class TimeoutErrorAction implements Action1 {

    private final RealTimeTracker tracker;

    TimeoutErrorAction(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    // no location event in time: wait for the next one
    public final void call(Object error) {
         // Any error, not only a timeout, ends up here and is treated the same way.
         tracker.setState(2);
         tracker.listenForRetry();
    }
}
