/*
 * Final setup step: records the current app version, marks the push token as synchronized, then
 * logs the version number.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

final class RecordVersionAction implements Action0 {
    private final ReRegistrationSetupTask setup;

    RecordVersionAction(ReRegistrationSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public void call() {
        setup.appPreferences.setVersion(setup.version);
        setup.appPreferences.setPushTokenSynchronized(true);

        Logger.info("Version record updated to %d", setup.version);
    }
}
