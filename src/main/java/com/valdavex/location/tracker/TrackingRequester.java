package com.valdavex.location.tracker;

import rx.functions.Func1;

public final class TrackingRequester implements Func1 {

    private final RealTimeTracker tracker;
    private final String trackingId;

    // the id is the tracked ID
    public TrackingRequester(RealTimeTracker tracker, String trackingId) {
        this.tracker = tracker;
        this.trackingId = trackingId;
    }

    // call the requestTracking of the trackingApi with the trackingId
    public final Object call(Object obj) 
    {
         // Ignores the incoming item, so each upstream emission sends a new request for the id
         // captured at construction.
         return tracker.trackingApi.requestTracking(trackingId);
    }
}
