/*
 * Defers the version record write into a Completable, so prefs are updated only when the returned
 * Completable is subscribed, once per subscription.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.functions.Func0;

final class VersionRecordCompletableFactory implements Func0<Completable> {

    private final DeviceSetupTask setup;

    VersionRecordCompletableFactory(DeviceSetupTask setup) {
        this.setup = setup;
    }

    @Override
    public final Completable call() {
        return Completable.fromAction(new VersionRecordAction(setup));
    }
}
