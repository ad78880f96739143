package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs a failure to get the contact list; nothing is rethrown.
 */
public final class ContactListErrorLogger3 implements Action1 {
    public static final Action1 INSTANCE = new ContactListErrorLogger3();

    private ContactListErrorLogger3() {
    }

    public final void call(Object er) {
        Logger.error((Throwable) er, "Unable to get contact list");
    }
}
