/*
 * Stateless shared error callback that logs a failed contact download for sync; as a doOnError
 * hook it leaves the error to reach subscribers.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ContactsSyncErrorLogger implements Action1 {
    static final Action1 INSTANCE = new ContactsSyncErrorLogger();

    private ContactsSyncErrorLogger() {
    }

    public final void call(Object er) {
        Logger.error((Throwable) er, "Failed to load contacts for sync from API");
    }
}
