/*
 * Ignores the emitted value and returns the result of the API client's disconnect call for the key
 * of the contact fixed at construction.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class DisconnectContactMapper implements Func1 {
    private final ContactTracker contactStore;
    private final TrackedDevice contact;

    DisconnectContactMapper(ContactTracker contactStore, TrackedDevice contact) {
        this.contactStore = contactStore;
        this.contact = contact;
    }

    @Override
    public final Object call(Object o) {
        return contactStore.apiClient.disconnect(contact.key);
    }
}
