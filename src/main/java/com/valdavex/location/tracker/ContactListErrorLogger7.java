/*
 * Stateless shared error callback that logs a failure to obtain the contact list, together with
 * its throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ContactListErrorLogger7 implements Action1 {
    public static final Action1 INSTANCE = new ContactListErrorLogger7();

    private ContactListErrorLogger7() {
    }

    public final void call(Object er) {
        Logger.error((Throwable) er, "Unable to get contact list");
    }
}
