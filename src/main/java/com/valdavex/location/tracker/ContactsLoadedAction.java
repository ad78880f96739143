/*
 * A completion callback for a contact load, used through INSTANCE. It writes one info log line and
 * changes nothing else.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

/**
 * Stateless singleton that logs a completed contact load.
 */
final class ContactsLoadedAction implements Action0 {

    final static Action0 INSTANCE = new ContactsLoadedAction();

    private ContactsLoadedAction() {
    }

    @Override
    public final void call() {
        Logger.info("Contacts loaded");
    }
}
