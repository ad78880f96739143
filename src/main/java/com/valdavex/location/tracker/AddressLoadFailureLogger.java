/*
 * Stateless shared error callback that logs a failed address lookup with its throwable under a
 * fixed message.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class AddressLoadFailureLogger implements Action1 {
    static final Action1 INSTANCE = new AddressLoadFailureLogger();

    private AddressLoadFailureLogger() {
    }

    public final void call(Object er) {
        Logger.error((Throwable) er, "Failed to load address");
    }
}
