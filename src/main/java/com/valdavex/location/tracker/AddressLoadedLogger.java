/*
 * Side-effect callback that logs the address text found for the captured contact, naming the
 * contact by its display name.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class AddressLoadedLogger implements Action1 {
    private final TrackedDevice contact;

    AddressLoadedLogger(TrackedDevice contact) {
        this.contact = contact;
    }

    public final void call(Object address) {
        Logger.info("Address loaded for %s: %s", this.contact.displayName, (String) address);
    }
}
