/*
 * Shared stateless error handler that logs any failure while fetching the contact list; the
 * private constructor keeps INSTANCE as the only object.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ContactListErrorAction implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new ContactListErrorAction();

    private ContactListErrorAction() {}

    @Override
    public final void call(Throwable tr) {
        Logger.error(tr, "Unable to get contact list");
    }
}
