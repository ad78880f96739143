/*
 * Logs that the verification request succeeded; typed on Object so it accepts whatever the request
 * emits.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class VerificationSuccessLogger implements Action1<Object> {
    static final Action1<Object> INSTANCE = new VerificationSuccessLogger();

    private VerificationSuccessLogger() {
    }

    @Override
    public void call(Object ignored) {
        Logger.info("Verification request succeeded");
    }
}
