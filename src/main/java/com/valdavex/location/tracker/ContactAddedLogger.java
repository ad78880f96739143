/*
 * Stateless RxJava callback, used through its single INSTANCE, that logs the name of a contact
 * added by code in the API.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ContactAddedLogger implements Action1<Contact> {
    static final Action1<Contact> INSTANCE = new ContactAddedLogger();

    private ContactAddedLogger() {
    }

    @Override public final void call(Contact contact) {
        Logger.debug("Added contact %s by code in API", contact.name);
    }
}
