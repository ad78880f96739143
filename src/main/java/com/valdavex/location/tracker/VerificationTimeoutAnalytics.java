/*
 * Records an analytics event when waiting for the verification token fails; it fires for any error
 * in that wait, not only the timeout.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class VerificationTimeoutAnalytics implements Action1<Throwable> {

    private final ReRegistrationSetupTask setup;

    VerificationTimeoutAnalytics(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call(Throwable throwable) {
        setup.analytics.logEvent("registration_verification_token_timeout", null);
    }
}
