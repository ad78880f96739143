/*
 * Completion callback for the contact load started in InitAction: records the sync in the user
 * preferences, then logs it.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

final class ContactSyncAction implements Action0 {
    private final AppPreferences user;

    ContactSyncAction(AppPreferences user) {
        this.user = user;
    }

    @Override
    public final void call() {
        this.user.markContactSynced();
        Logger.debug("Contacts synced");
    }
}
