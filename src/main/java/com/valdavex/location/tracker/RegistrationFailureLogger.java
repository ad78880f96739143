/*
 * Logs a warning with the throwable when the registration API call fails; stateless, so one shared
 * instance is used.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RegistrationFailureLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new RegistrationFailureLogger();

    private RegistrationFailureLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.warn(throwable, "Registration failed");
    }
}
