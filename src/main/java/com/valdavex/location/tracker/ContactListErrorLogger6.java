package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs a failure to get the contact list; nothing is rethrown.
 */
final class ContactListErrorLogger6 implements Action1 {
    static final Action1 INSTANCE = new ContactListErrorLogger6();

    private ContactListErrorLogger6() {
    }

    public final void call(Object er) {
        Logger.error((Throwable) er, "Unable to get contact list");
    }
}
