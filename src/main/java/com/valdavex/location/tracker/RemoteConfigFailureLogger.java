/*
 * Logs a warning with the throwable for each remote config fetch failure, including throttling,
 * which is logged before being ignored.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RemoteConfigFailureLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new RemoteConfigFailureLogger();

    private RemoteConfigFailureLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.warn(throwable, "Remote config failed to load");
    }
}
