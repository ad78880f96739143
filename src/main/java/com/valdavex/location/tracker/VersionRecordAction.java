/*
 * Final setup step that stores the current version in prefs, marks the push token as synchronized,
 * and logs the recorded version number.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

final class VersionRecordAction implements Action0 {

    private final DeviceSetupTask setup;

    VersionRecordAction(DeviceSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public final void call() {
        setup.prefs.setVersion(setup.version);
        setup.prefs.setPushTokenSynchronized(true);
        Logger.info("Version record updated to %d", setup.version);
    }
}
