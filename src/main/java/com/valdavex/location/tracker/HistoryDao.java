/*
 * Reactive contract for storing and reading the location history of one device key.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.Completable;
import rx.Observable;

public interface HistoryDao {
    Completable saveHistory(String deviceKey, Iterable<GeoFix> points);

    Observable<List<GeoFix>> loadHistory(String deviceKey);
}
