/*
 * Keeps only MarkedTrackedItem events whose device key equals the tracker's trackedId, which is
 * read on each call rather than at construction.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class ActiveIdFilter implements Func1 {

    private final RealTimeTracker tracker;

    ActiveIdFilter(RealTimeTracker tracker) {
        this.tracker = tracker;
    }
    
    public final Object call(Object obj) {
         return ((MarkedTrackedItem)obj).getDevice().key.equals(tracker.trackedId);
    }
}
