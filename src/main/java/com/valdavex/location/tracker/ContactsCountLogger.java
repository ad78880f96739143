/*
 * Side-effect callback in the contact list pipeline that logs how many contacts the repository
 * returned before they are split up.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class ContactsCountLogger implements Action1 {
    static final Action1<Object> INSTANCE = new ContactsCountLogger();

    private ContactsCountLogger() {
    }

    public final void call(Object list) {
        Logger.info("Loaded %d contacts from repository", ((List) list).size());
    }
}
