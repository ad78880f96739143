package com.valdavex.location.tracker;

import rx.functions.Action2;

final class UpgradeErrorLogger implements Action2<Long, Throwable> {

    private final DeviceSetupTask setup;

    UpgradeErrorLogger(DeviceSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public final void call(Long elapsedMillis, Throwable error) {
        // The error is converted to a bundle first, then the elapsed time is added to it.
        setup.analytics.logEvent("upgrade_error", DeviceSetupTask.putValue(ErrorBundles.toBundle(error), elapsedMillis));
    }
}
