/*
 * Same key test as ActiveIdFilter; listenForRetry uses it to wait for the first location event of
 * the tracked device.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class ReadyIdFilter implements Func1 {

    private final RealTimeTracker tracker;

    ReadyIdFilter(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    public final Object call(Object obj) {
         return ((MarkedTrackedItem)obj).getDevice().key.equals(tracker.trackedId);
    }
}
