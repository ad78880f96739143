/*
 * Selects a contact on the map through the fragment's TrackerMapController and moves the camera
 * only when the contact has a location.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.functions.Action1;

/**
 * Once the map is ready, selects the contact's marker and, when the contact has a fix, moves the
 * camera to it.
 */
public final class ContactSelectionSubscriber implements Action1<Boolean> {
    private final MainFragment fragment;
    private final TrackedDevice contact;

    public ContactSelectionSubscriber(MainFragment fragment, TrackedDevice contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final void call(Boolean ready) {
        TrackerMapController controller = fragment.markerManager;
        controller.focusItem(contact);
        // A contact without a fix is still focused, but the camera stays where it is.
        if (!contact.location.isUnset()) {
            controller.centerOnItem(contact);
        }
    }
}
