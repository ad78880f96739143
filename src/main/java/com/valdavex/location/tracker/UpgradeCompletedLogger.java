package com.valdavex.location.tracker;

import android.os.Bundle;

import rx.functions.Action1;

final class UpgradeCompletedLogger implements Action1<Long> {

    private final DeviceSetupTask setup;

    UpgradeCompletedLogger(DeviceSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public final void call(Long successCount) {
        // A new bundle per event, so counts from earlier upgrades never carry over.
        setup.analytics.logEvent("upgrade_completed", DeviceSetupTask.putValue(new Bundle(), successCount));
    }
}
