/*
 * Maps a contact list to the history path of the contact whose key the fragment holds as selected.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.functions.Func1;

/**
 * Picks the history path of the fragment's selected contact from the list.
 */
public final class SelectedContactPathFunc implements Func1<TrackedDeviceList, LocationPath> {
    private final MainFragment fragment;

    public SelectedContactPathFunc(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final LocationPath call(TrackedDeviceList contacts) {
        // selectedContactKey is read on every call, so the selection at the time of each emission
        // decides which path is returned.
        return contacts.getByKey(fragment.selectedContactKey).history;
    }
}
