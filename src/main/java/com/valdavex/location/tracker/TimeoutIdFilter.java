/*
 * Keeps lookup events of the tracked device, so that in TrackingStartedAction only those events
 * reset the 90-second timeout.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class TimeoutIdFilter implements Func1 {

    private final RealTimeTracker tracker;

    TimeoutIdFilter(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    public final Object call(Object item) {
        return ((TimedTrackedItem)item).getDevice().key.equals(this.tracker.trackedId);
    }
}
