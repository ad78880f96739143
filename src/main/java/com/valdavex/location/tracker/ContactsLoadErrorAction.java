/*
 * A shared, stateless error callback used through INSTANCE. It logs a failed contact load together
 * with its throwable, and its private constructor means no other instance exists.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs the load failure; the error still reaches downstream subscribers after logging.
 */
final class ContactsLoadErrorAction implements Action1<Throwable> {

    final static Action1<Throwable> INSTANCE = new ContactsLoadErrorAction();

    private ContactsLoadErrorAction() {
    }

    @Override
    public final void call(Throwable error) {
        Logger.error(error, "Failed to load contacts");
    }
}
