/*
 * Logs a warning with the throwable when the verification request fails; the error still
 * propagates and ends the registration step.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class VerificationFailureLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new VerificationFailureLogger();

    private VerificationFailureLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.warn(throwable, "Verification request failed");
    }
}
