/*
 * Given the push token, stores it, requests verification, waits for the verification token,
 * registers with both tokens and saves the returned credentials.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

final class VerificationRequestFunc implements Func1<String, Observable<RegistrationResponse>> {
    private final Scheduler scheduler;
    private final ReRegistrationSetupTask setup;

    VerificationRequestFunc(ReRegistrationSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<RegistrationResponse> call(String pushToken) {
        // save push token in preferences
        setup.appPreferences.setPushToken(pushToken);

        // Each stage starts only after the previous one emits, and an error anywhere fails the
        // whole chain, so credentials are saved only after a successful registration.
        return setup.appComponent.getApi().accountApi()
            .requestVerification(2, pushToken)
            .subscribeOn(scheduler)
            .doOnNext(VerificationSuccessLogger.INSTANCE)
            .doOnError(VerificationFailureLogger.INSTANCE)
            .flatMap(new VerificationTokenWaitFunc(setup, scheduler))
            .flatMap(new RegisterFunc(setup, pushToken, scheduler))
            .doOnNext(new SaveRegistrationAction(setup));
    }
}
