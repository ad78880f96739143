/*
 * Bridges ConnectivityObserver into an Rx emitter. Each subscription forwards the observer's
 * change stream and counts as one registration, so the broadcast receiver stays attached while at
 * least one subscriber exists.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public final class ConnectivityEmitterAction implements Action1<Emitter<Boolean>> {

    private final ConnectivityObserver observer;

    public ConnectivityEmitterAction(ConnectivityObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void call(Emitter<Boolean> emitter) {
        // Subscribing before register matters: on the first registration, register pushes the
        // current state into the PublishSubject, which reaches only subscribers already attached.
        Subscription changes = observer.changes.subscribe(emitter);
        observer.register();

        // Unsubscribing detaches the emitter and decrements the observer's subscriber count.
        emitter.setSubscription(Subscriptions.create(() -> {
            changes.unsubscribe();
            observer.unregister();
        }));
    }
}
