package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs the address found for a contact, before it is applied.
 */
final class AddressLoadedLogger implements Action1 {
    private final TrackedDevice contact;

    AddressLoadedLogger(TrackedDevice loc) {
        this.contact = loc;
    }

    public final void call(Object adr) {
        Logger.info("Address loaded for %s: %s", this.contact.displayName, (String) adr);
    }
}
