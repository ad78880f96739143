/*
 * Rx callback that moves its RealTimeTracker to state 5 whenever it is called, whatever value
 * arrives; the tracker is its only state.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class TrackingConnectTimeoutAction implements Action1 {

     private final RealTimeTracker tracker;

     public TrackingConnectTimeoutAction(RealTimeTracker tracker) {
          this.tracker = tracker;
     }

     public final void call(Object obj) {
          // Sets state 5, in which TrackingFrequencyFilter passes every tick.
          tracker.setState(5);
     }
}
