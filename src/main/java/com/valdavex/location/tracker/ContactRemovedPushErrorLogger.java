/*
 * A stateless Rx error callback shared through INSTANCE. It casts its argument to Throwable before
 * logging, so any other object would throw ClassCastException.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs a failure to get the contact list; nothing is rethrown.
 */
public final class ContactRemovedPushErrorLogger implements Action1 {
    public static final Action1 INSTANCE = new ContactRemovedPushErrorLogger();

    private ContactRemovedPushErrorLogger() {
    }

    public final void call(Object error) {
        Logger.error((Throwable) error, "Unable to get contact list");
    }
}
