package com.valdavex.location.tracker;

import rx.functions.Func1;

public final class TrackingFrequencyFilter implements Func1 {

    private final RealTimeTracker tracker;

    public TrackingFrequencyFilter(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    // passes every tick in states 1, 4 and 5, otherwise every fourth tick
    public final Object call(Object obj) 
    {
         Long idx = (Long)obj;

         // Tick 0 always passes; in state 3, for example, ticks 0, 4 and 8 pass and ticks 1 to 3
         // are dropped.
         return tracker.state == 4 || tracker.state == 5 || tracker.state == 1 || idx.longValue() % 4L == 0L;
    }
}
