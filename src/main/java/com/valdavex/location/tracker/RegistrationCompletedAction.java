/*
 * Logs a registration_completed analytics event with the elapsed setup time in whole seconds when
 * the setup finishes without error.
 */
package com.valdavex.location.tracker;

import android.os.Bundle;

import rx.functions.Action1;

final class RegistrationCompletedAction implements Action1<Long> {
    private final ReRegistrationSetupTask setup;

    RegistrationCompletedAction(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call(Long elapsedMillis) {
        setup.analytics.logEvent("registration_completed", ReRegistrationSetupTask.withElapsedSeconds(new Bundle(), elapsedMillis));
    }
}
