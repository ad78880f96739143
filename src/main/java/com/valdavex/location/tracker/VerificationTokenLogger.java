/*
 * Logs that a verification token arrived, without writing the token itself.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class VerificationTokenLogger implements Action1<String> {
    static final Action1<String> INSTANCE = new VerificationTokenLogger();

    private VerificationTokenLogger() {
    }

    @Override
    public void call(String s) {
        Logger.info("Verification token received");
    }
}
