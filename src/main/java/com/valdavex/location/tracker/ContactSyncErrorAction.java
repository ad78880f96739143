/*
 * Shared stateless error callback for the contact load: it casts the argument to Throwable and
 * logs the failure as a warning.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ContactSyncErrorAction implements Action1 {
    static final Action1 ERROR_HANDLER = new ContactSyncErrorAction();

    private ContactSyncErrorAction() {

    }

    @Override
    public final void call(Object throwable) {
        Logger.warn((Throwable)throwable, "Failed to synchronize contacts");
    }
}
