/*
 * Shared Rx callback that logs its Throwable argument with the same contact-list failure warning
 * as ContactListErrorLogger.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ContactListLogger implements Action1 {

    public static final Action1 LOGGER = new ContactListLogger();

    private ContactListLogger() {
    }

    @Override
    public final void call(Object error) {
        Logger.warn((Throwable) error, "Failed to load contact list");
    }
}
