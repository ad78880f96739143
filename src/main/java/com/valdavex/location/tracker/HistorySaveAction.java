/*
 * Appends each GeoFix to LocationHistory under one device key, with one insert per point.
 */
package com.valdavex.location.tracker;

import android.content.ContentValues;

import rx.functions.Action0;

final class HistorySaveAction implements Action0 {
    private final HistoryDatabase dao;
    private final Iterable<GeoFix> points;
    private final String deviceKey;

    HistorySaveAction(HistoryDatabase dao, Iterable<GeoFix> points, String deviceKey) {
        this.dao = dao;
        this.points = points;
        this.deviceKey = deviceKey;
    }

    @Override
    public final void call() {
        // Each point is a separate insert with no duplicate check, so saving the same points twice
        // stores them twice. An empty iterable writes nothing.
        for (GeoFix point : points) {
            ContentValues values = new ContentValues();
            values.put("Key", deviceKey);
            values.put("Lat", point.latitude);
            values.put("Lng", point.longitude);
            values.put("Accuracy", point.accuracy);
            values.put("Timestamp", point.timestamp);
            dao.database.insert("LocationHistory", null, values);
        }
    }
}
