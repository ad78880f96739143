/*
 * Implements HistoryDao over a SQLiteDatabase shared with its action classes. saveHistory and
 * loadHistory return lazy Rx wrappers, so the inserts or the query run only when subscribed, once
 * per subscription.
 */
package com.valdavex.location.tracker;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import rx.Completable;
import rx.Observable;

public final class HistoryDatabase implements HistoryDao {
    final SQLiteDatabase database;

    public HistoryDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public final Completable saveHistory(String key, Iterable<GeoFix> points) {
        return Completable.fromAction(new HistorySaveAction(this, points, key));
    }

    @Override
    public final Observable<List<GeoFix>> loadHistory(String deviceKey) {
        return Observable.defer(new HistoryLoader(this, deviceKey));
    }
}
