/*
 * Handles a finished disconnect by showing the removal toast with the name captured at confirm
 * time, then logging the success event without parameters.
 */
package com.valdavex.location.tracker;

import com.valdavex.locationshare.R;

import rx.functions.Action0;

final class DisconnectSuccessListener implements Action0 {
    private final ContactListAdapter adapter;
    private final String contactName;

    DisconnectSuccessListener(ContactListAdapter adapter, String contactName) {
        this.adapter = adapter;
        this.contactName = contactName;
    }

    @Override
    public void call() {
        adapter.showMessage(R.string.contact_removed_success, contactName);
        TrackerApp.getAnalyticsLogger().logEvent("list_remove_contact_success", null);
    }
}
