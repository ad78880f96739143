package com.valdavex.location.tracker;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * The actions set these states: 2 after the first lookup or a 20 s location gap, 3 on a location
 * event, 4 after 90 s without lookups, 5 when no lookup came within 15 s, 6 on expiry.
 */
public final class RealTimeTracker {

    final ContactTracker contactTracker;
    final RealtimeApi trackingApi;
    private final StateListener listener;

    // RxJava subscriptions
    public Subscription startSubscription = Subscriptions.unsubscribed();
    /**
     * Every field starts unsubscribed, so unsubscribe() is harmless before anything was assigned.
     */
    public Subscription listenSubscription = Subscriptions.unsubscribed();
    public Subscription retrySubscription = Subscriptions.unsubscribed();
    public Subscription sessionSubscription = Subscriptions.unsubscribed();
    public Subscription pendingSubscription = Subscriptions.unsubscribed();
    public Subscription waitSubscription = Subscriptions.unsubscribed();
    public Subscription delaySubscription = Subscriptions.unsubscribed();

    // The current tracking state
    public int state;
    // The key of the tracked device
    public String trackedId;

    public RealTimeTracker(AppComponent appComponent, StateListener listener) {
        this.listener = listener;

        trackingApi = appComponent.getApi().realtimeApi();
        this.contactTracker = appComponent.getContactTracker();
    }

    // waits for the first lookup event of the tracked device
    public final void startTracking() {
        startSubscription = contactTracker.lookupEvents
            .asObservable()
            // keep only events of the tracked device
            .filter(new RequestIdFilter(this))
            // select the first
            .first()
            // invoke on main thread
            .observeOn(AndroidSchedulers.mainThread())
            // subscribe to TrackingStartedAction
            .subscribe(new TrackingStartedAction(this));
    }

    // update the state and notify the listener
    public final void setState(int state) {
        this.state = state;
        // The listener runs synchronously and already sees the new state.
        listener.onStateChanged(state);
        Logger.info("Real time tracking state changed to %d", state);
    }


    final void listenForRetry() {
        // ActiveTrackingAction later replaces retrySubscription with its 20 s timeout
        // subscription.
        retrySubscription = contactTracker.locationEvents
            .asObservable()
            .filter(new ReadyIdFilter(this))
            .first()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ActiveTrackingAction(this));
    }

    public interface StateListener {

        void onStateChanged(int state);
    }
}
