/*
 * Sends the registration request once a verification token arrives, combining it with the stored
 * code, the push token, a user id and the device's Android id, and logs the outcome.
 */
package com.valdavex.location.tracker;

import android.provider.Settings;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

final class RegisterFunc implements Func1<String, Observable<RegistrationResponse>> {
    private final ReRegistrationSetupTask setup;
    private final String pushToken;
    private final Scheduler scheduler;

    RegisterFunc(ReRegistrationSetupTask setup, String pushToken, Scheduler scheduler) {
        this.setup = setup;
        this.pushToken = pushToken;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<RegistrationResponse> call(String verificationToken) {
        // Code saved by SaveRegistrationAction from an earlier registration, read back and sent
        // with the request.
        String existingCode = setup.prefsCredentials.userPreferences.getCode();

        // unique user id
        String uuid = setup.appPreferences.createUuid();

        String uniqueDeviceId = Settings.Secure.getString(setup.appComponent.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RegistrationRequest registrationRequest =
            new RegistrationRequest(verificationToken, existingCode, pushToken,
                uuid, uniqueDeviceId);

        // Runs on the given scheduler; the success and failure loggers only log, and an error
        // still ends the stream.
        return setup.appComponent.getApi().accountApi()
            .register(registrationRequest)
            .subscribeOn(scheduler)
            .doOnNext(RegistrationSuccessLogger.INSTANCE)
            .doOnError(RegistrationFailureLogger.INSTANCE);
    }
}
