/*
 * Flat-mapping function that writes each TrackedDevice through the DAO and turns the DAO's update
 * result into an Observable.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.functions.Func1;

final class DeviceUpdater implements Func1<TrackedDevice, Observable<TrackedDevice>> {

    private final DeviceDao dao;

    DeviceUpdater(DeviceDao dao) {
        this.dao = dao;
    }

    @Override
    public final Observable<TrackedDevice> call(TrackedDevice device) {
        return dao.update(device)
                .toObservable();
    }
}
