/*
 * A zip function that removes the contact from the list the zip delivers, through
 * ContactTracker.removeContact, and returns its first argument, which in a Void stream is null.
 */
package com.valdavex.location.tracker;

import rx.functions.Func2;

/**
 * Removes the contact from the given list. It passes the first argument through unchanged.
 */
final class ContactRemoveFunc implements Func2<Void, TrackedDeviceList, Void> {
    private final ContactTracker repository;
    private final TrackedDevice contact;

    ContactRemoveFunc(ContactTracker repository, TrackedDevice contact) {
        this.repository = repository;
        this.contact = contact;
    }

    @Override public final Void call(Void aVoid, TrackedDeviceList contactRecords) {
        this.repository.removeContact(contactRecords, this.contact);
        return aVoid;
    }
}
