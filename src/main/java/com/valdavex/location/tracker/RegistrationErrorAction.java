/*
 * Logs a registration_error analytics event whose bundle describes the error through ErrorBundles,
 * plus the elapsed setup time in whole seconds.
 */
package com.valdavex.location.tracker;

import rx.functions.Action2;

final class RegistrationErrorAction implements Action2<Long, Throwable> {
    private final ReRegistrationSetupTask setup;

    RegistrationErrorAction(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call(Long elapsedMillis, Throwable e) {
        setup.analytics.logEvent("registration_error", ReRegistrationSetupTask.withElapsedSeconds(ErrorBundles.toBundle(e), elapsedMillis));
    }
}
