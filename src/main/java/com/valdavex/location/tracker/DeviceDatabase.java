/*
 * Implements DeviceDao over a SQLiteDatabase by wrapping each operation in its own action class,
 * which reads the shared package-private database field. Each returned Completable or Observable
 * is lazy: no SQL runs until it is subscribed, and it runs again on every subscription.
 */
package com.valdavex.location.tracker;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import rx.Completable;
import rx.Observable;

public final class DeviceDatabase implements DeviceDao {
    final SQLiteDatabase database;

    public DeviceDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public final Completable insert(TrackedDevice contact) {
        return Completable.fromAction(new DeviceInsertAction(this, contact));
    }

    @Override
    public final Observable<List<TrackedDevice>> getAll() {
        return Observable.defer(new DeviceListLoader(this));
    }

    @Override
    public final Completable update(TrackedDevice contact) {
        return Completable.fromAction(new DeviceUpdateAction(this, contact));
    }

    @Override
    public final Completable delete(TrackedDevice contact) {
        return Completable.fromAction(new DeviceDeleteAction(this, contact));
    }
}
