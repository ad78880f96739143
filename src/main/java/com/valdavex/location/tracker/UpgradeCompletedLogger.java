package com.valdavex.location.tracker;

import android.os.Bundle;

import rx.functions.Action1;

final class UpgradeCompletedLogger implements Action1<Long> {

    private final DeviceSetupTask setup;

    UpgradeCompletedLogger(DeviceSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public final void call(Long elapsedMillis) {
        // A new bundle per event, so values from earlier upgrades never carry over.
        setup.analytics.logEvent("upgrade_completed", DeviceSetupTask.putValue(new Bundle(), elapsedMillis));
    }
}
