package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Marks the contact hidden whatever value is emitted.
 */
final class HideContactAction implements Action1<Object> {
    private final ContactTracker repository;
    private final TrackedDevice contact;

    HideContactAction(ContactTracker repository, TrackedDevice contact) {
        this.repository = repository;
        this.contact = contact;
    }

    @Override public final void call(Object ignored) {
        this.repository.updateVisibility(this.contact, false);
    }
}
