/*
 * Logs a warning with the throwable when obtaining the push token fails; stateless, so one shared
 * instance serves all calls.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenFailureLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new PushTokenFailureLogger();

    private PushTokenFailureLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.warn(throwable, "Failed to obtain push token");
    }
}
