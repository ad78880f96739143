/*
 * A package-private, stateless error callback used through INSTANCE. It casts its raw argument to
 * Throwable and logs it.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs a failure to get the contact list; nothing is rethrown.
 */
final class ContactChangeErrorLogger implements Action1 {
    static final Action1 INSTANCE = new ContactChangeErrorLogger();

    private ContactChangeErrorLogger() {
    }

    public final void call(Object error) {
        Logger.error((Throwable) error, "Unable to get contact list");
    }
}
