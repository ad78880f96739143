/*
 * Builds the setup step that asks the account API to upgrade the device type with value 2. The
 * call is subscribed on the given scheduler and success or failure is logged. The result is
 * exposed only as completion or error through a Completable.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.Scheduler;
import rx.functions.Func0;

final class UpgradeDeviceTypeFactory implements Func0<Completable> {

    private final DeviceSetupTask setup;
    private final Scheduler scheduler;

    UpgradeDeviceTypeFactory(DeviceSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public final Completable call() {
        return setup.component.getApi().accountApi()
                .upgradeDeviceType(2)
                .subscribeOn(scheduler)
                .doOnNext(DeviceTypeUpgradedAction.INSTANCE)
                .doOnError(DeviceTypeUpgradeErrorAction.INSTANCE)
                .toCompletable();
    }
}
