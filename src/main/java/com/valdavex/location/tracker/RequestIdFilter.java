package com.valdavex.location.tracker;

import rx.functions.Func1;

final class RequestIdFilter implements Func1 {

    private final RealTimeTracker tracker;

    RequestIdFilter(RealTimeTracker trackedTracker) {
        this.tracker = trackedTracker;
    }


    // return true when the device.key string is equal to the trackerId
    // we are verifying that the device key equals to the RealTimeTracker tracked id    
    public final Object call(Object obj) {
         // Any other TrackedItem subtype throws ClassCastException here. trackedId is read for
         // each event, so a later change applies at once.
         return ((TimedTrackedItem)obj).getDevice().key.equals(tracker.trackedId);
    }
}
