package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class TrackingStartedAction implements Action1 {

    private final RealTimeTracker tracker;

    // on constructor, just save the tracker
    // the invoker is RealTimeTracker
    TrackingStartedAction(RealTimeTracker tracker) {
        this.tracker = tracker;
    }

    // when the startTracking subscription gets the first item
    public final void call(Object ignored) {
         // waitSubscription is cancelled first, so its callback cannot run after state 2 is set.
         tracker.waitSubscription.unsubscribe();
         tracker.setState(2);
         
         // wait for the first location event
         tracker.listenForRetry();

         // Each lookup event for this device resets the 90 s timer. A 90 s gap runs
         // TrackingTimeoutAction, which sets state 4 and starts waiting again.
         tracker.listenSubscription = 
            tracker.contactTracker.lookupEvents
                    .asObservable()                    // to observable
                    .filter(new TimeoutIdFilter(tracker))    // filter only this particular device
                    .timeout(90L, TimeUnit.SECONDS)    // fail after 90 seconds without lookup events
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( IgnoreAction.INSTANCE,
                    new TrackingTimeoutAction(tracker));
                    
         // after 30 sec, the state changes to expired
         tracker.delaySubscription = 
                Observable.just(Integer.valueOf(1))
                    .delay(30L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TrackingExpiredAction(tracker));    
    }
}
