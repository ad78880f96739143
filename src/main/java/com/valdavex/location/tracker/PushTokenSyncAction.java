/*
 * Success callback for the push token upload: sets the synchronized flag that InitAction checks
 * before uploading again, then logs.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenSyncAction implements Action1 {
    private final AppPreferences user;

    PushTokenSyncAction(AppPreferences user) {
        this.user = user;
    }

    @Override
    public final void call(Object result) {
        this.user.setPushTokenSynchronized(true);
        Logger.debug("Push token updated on server");
    }
}
