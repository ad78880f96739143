/*
 * Logs a warning with the throwable; the one minute in the message matches the timeout set in
 * VerificationTokenWaitFunc.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class VerificationTimeoutLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new VerificationTimeoutLogger();

    private VerificationTimeoutLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.warn(throwable, "Verification token was not received in %d minute(s)", 1L);
    }
}
