/*
 * A deferred action bound to one contact: the tracker and contact are captured now, and the update
 * runs only when call is invoked, for example from an Rx callback.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

/**
 * Action0 that marks one contact as being removed, so its row shows the removing overlay,
 * when invoked.
 */
final class MarkRemovingAction implements Action0 {
    private final ContactTracker contactStore;
    private final TrackedDevice contact;

    MarkRemovingAction(ContactTracker contactStore, TrackedDevice contact) {
        this.contactStore = contactStore;
        this.contact = contact;
    }

    @Override
    public final void call() {
        contactStore.updateVisibility(contact, true);
    }
}
