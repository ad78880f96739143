/*
 * Handles a failed disconnect in two steps. It first logs an analytics event whose parameters
 * ErrorBundles builds from the throwable. It then shows the failure toast with the name captured
 * at confirm time.
 */
package com.valdavex.location.tracker;

import android.os.Bundle;

import com.valdavex.locationshare.R;

import rx.functions.Action1;

final class DisconnectFailureListener implements Action1<Throwable> {
    private final ContactListAdapter adapter;
    private final String contactName;

    DisconnectFailureListener(ContactListAdapter adapter, String contactName) {
        this.adapter = adapter;
        this.contactName = contactName;
    }

    @Override
    public void call(Throwable throwable) {
        Bundle eventParameters = ErrorBundles.toBundle(throwable);
        TrackerApp.getAnalyticsLogger().logEvent("list_remove_contact_failed", eventParameters);
        adapter.showMessage(R.string.remove_fail, contactName);
    }
}
