/*
 * Waits for the next verification token from the app's token holder, ignoring its input, and fails
 * if none arrives within a minute.
 */
package com.valdavex.location.tracker;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

final class VerificationTokenWaitFunc implements Func1<Object, Observable<String>> {
    private final ReRegistrationSetupTask setup;
    private final Scheduler scheduler;

    VerificationTokenWaitFunc(ReRegistrationSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<String> call(Object o) {
        // first takes one token and completes; timeout runs on the given scheduler and errors with
        // TimeoutException, which both error hooks then record.
        return
            setup.appComponent.getTokenHolder().tokens.asObservable()
                .timeout(1, TimeUnit.MINUTES, scheduler)
                .first()
                .doOnNext(VerificationTokenLogger.INSTANCE)
                .doOnError(VerificationTimeoutLogger.INSTANCE)
                .doOnError(new VerificationTimeoutAnalytics(setup));
    }
}
