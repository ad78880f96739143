/*
 * Builds the stream that polls for the push token on the given scheduler, logging the outcome and
 * recording analytics events if the wait passes 20 or 90 seconds.
 */
package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func0;

final class PushTokenFetchFunc implements Func0<Observable<String>> {
    private final Scheduler scheduler;
    private final ReRegistrationSetupTask setup;

    PushTokenFetchFunc(ReRegistrationSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<String> call() {
        // Timers start when this is called, which Observable.defer does at subscription; they are
        // unsubscribed on completion or error, so a prompt token cancels the pending events.
        Subscription subscription20sec = Observable.timer(20, TimeUnit.SECONDS)
                .subscribe(new Slow20SecTokenLogger(setup));
        Subscription subscription90sec = Observable.timer(90, TimeUnit.SECONDS)
                .subscribe(new Slow90SecTokenLogger(setup));
        new FirebaseTokenPoller();
        return FirebaseTokenPoller.pollToken()
                .subscribeOn(scheduler)
                .doOnNext(PushTokenObtainedLogger.INSTANCE)
                .doOnError(PushTokenFailureLogger.INSTANCE)
                .doOnTerminate(new SubscriptionCleanup(subscription20sec, subscription90sec));
    }
}
