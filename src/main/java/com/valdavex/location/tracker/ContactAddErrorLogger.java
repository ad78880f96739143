/*
 * Stateless RxJava error callback, used through its single INSTANCE, that logs a failed API
 * request to add a contact by code.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ContactAddErrorLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new ContactAddErrorLogger();

    private ContactAddErrorLogger() {
    }

    @Override public final void call(Throwable throwable) {
        Logger.error(throwable, "Failed to add contact by code in API");
    }
}
