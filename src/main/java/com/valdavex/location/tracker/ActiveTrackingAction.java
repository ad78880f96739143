/*
 * Runs when a location event for the tracked device arrives. It cancels the pending 30-second
 * expiry delay and sets state 3. It then subscribes again to location events with a 20-second
 * timeout, whose error is handled by TimeoutErrorAction.
 */
package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class ActiveTrackingAction implements Action1 {

    private final RealTimeTracker tracker;

    ActiveTrackingAction(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    public final void call(Object event) {
         // remove any pending timeout
         tracker.delaySubscription.unsubscribe();
         
         // The state is set before resubscribing, so the listener sees 3 before any timeout can
         // set it back to 2.
         tracker.setState(3);
         // falls back when no location event arrives within 20 seconds
         tracker.retrySubscription = 
            tracker
            .contactTracker
            .locationEvents
            .asObservable()
            .filter(new ActiveIdFilter(tracker))
            .timeout(20L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DiscardAction.INSTANCE, new TimeoutErrorAction(tracker));         
    }
}
