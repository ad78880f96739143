/*
 * Logs that the registration API call succeeded, ignoring the response so neither key nor code is
 * written to the log.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RegistrationSuccessLogger implements Action1<RegistrationResponse> {
    static final Action1<RegistrationResponse> INSTANCE = new RegistrationSuccessLogger();

    private RegistrationSuccessLogger() {
    }

    @Override
    public void call(RegistrationResponse ignored) {
        Logger.info("Registration API call succeeded");
    }
}
