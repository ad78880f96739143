/*
 * Success callback for the hardware id upload: stores the id that was sent in the user
 * preferences, which InitAction compares against the current device id on later runs, then logs.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class HardwareIdSyncAction implements Action1 {
    private final AppPreferences user;
    private final String hardwareId;

    HardwareIdSyncAction(AppPreferences user, String hardwareId) {
        this.user = user;
        this.hardwareId = hardwareId;
    }

    @Override
    public final void call(Object result) {
        this.user.setHardwareId(this.hardwareId);
        Logger.info("Updated device hardware ID on server");
    }
}
