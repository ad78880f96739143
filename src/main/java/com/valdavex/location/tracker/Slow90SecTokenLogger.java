/*
 * Logs an analytics event, without parameters, when the push token wait reaches 90 seconds; the
 * timer value is ignored.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class Slow90SecTokenLogger implements Action1<Long> {
    private final ReRegistrationSetupTask setup;

    Slow90SecTokenLogger(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call(Long unit) {
        setup.analytics.logEvent("registration_push_token_takes_90_sec", null);
    }
}
