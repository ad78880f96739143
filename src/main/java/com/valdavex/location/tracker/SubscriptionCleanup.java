/*
 * Unsubscribes both slow-token timers when the push token stream ends, so their analytics events
 * fire only for waits that actually took that long.
 */
package com.valdavex.location.tracker;

import rx.Subscription;
import rx.functions.Action0;

final class SubscriptionCleanup implements Action0 {
    private final Subscription subscription20sec;
    private final Subscription subscription90sec;

    SubscriptionCleanup(Subscription subscription20sec, Subscription subscription90sec) {
        this.subscription20sec = subscription20sec;
        this.subscription90sec = subscription90sec;
    }

    @Override
    public void call() {
        this.subscription20sec.unsubscribe();
        this.subscription90sec.unsubscribe();
    }
}
