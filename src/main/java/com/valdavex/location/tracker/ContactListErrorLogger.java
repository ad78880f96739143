/*
 * Shared Rx error callback that logs a warning with the thrown error when the contact list fails
 * to load.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ContactListErrorLogger implements Action1 {

    public static final Action1 LOGGER = new ContactListErrorLogger();

    private ContactListErrorLogger() {
    }

    @Override
    public final void call(Object error) {
        // The cast is unchecked, so an argument that is not a Throwable throws ClassCastException.
        Logger.warn((Throwable) error, "Failed to load contact list");
    }
}
