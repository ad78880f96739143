/*
 * Reactive CRUD contract for TrackedDevice records, with writes returned as Completable and reads
 * as an Observable list.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.Completable;
import rx.Observable;

public interface DeviceDao {
    Completable insert(TrackedDevice device);

    Observable<List<TrackedDevice>> getAll();

    Completable update(TrackedDevice device);

    Completable delete(TrackedDevice device);
}
