/*
 * Side-effect callback that logs how many contacts the API returned, before they are merged into
 * the local list.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class ContactsReceivedLogger implements Action1 {
    static final Action1 INSTANCE = new ContactsReceivedLogger();

    private ContactsReceivedLogger() {
    }

    public final void call(Object list) {
        Logger.info("Received %d contacts from API", ((List) list).size());
    }
}
