/*
 * An Rx callback that calls updateVisibility(contact, false) on its ContactTracker and ignores the
 * value it is given. ContactDisconnectSubscriber uses it as an error hook.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Clears the contact's being-removed mark whatever value is emitted, so it shows as before.
 */
final class ClearRemovingAction implements Action1<Object> {
    private final ContactTracker repository;
    private final TrackedDevice contact;

    ClearRemovingAction(ContactTracker repository, TrackedDevice contact) {
        this.repository = repository;
        this.contact = contact;
    }

    @Override public final void call(Object ignored) {
        this.repository.updateVisibility(this.contact, false);
    }
}
