/*
 * Loads one device's LocationHistory rows as GeoFix objects, oldest first, and emits them as a
 * single list. Rows with equal timestamps come out in no defined order.
 */
package com.valdavex.location.tracker;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

final class HistoryLoader implements Func0<Observable<List<GeoFix>>> {
    private final HistoryDatabase dao;
    private final String deviceKey;

    HistoryLoader(HistoryDatabase dao, String deviceKey) {
        this.dao = dao;
        this.deviceKey = deviceKey;
    }

    @Override
    public final Observable<List<GeoFix>> call() {
        List<GeoFix> list = new ArrayList<>();
        // String.valueOf turns a null deviceKey into the text "null", so it matches only rows that
        // store that text, never rows whose Key is NULL.
        Cursor cursor = dao.database.query("LocationHistory",
                null,
                "Key = ?",
                new String[]{String.valueOf(deviceKey)},
                null,
                null,
                "[Timestamp] ASC");

        int latColumn = cursor.getColumnIndex("Lat");
        int lngColumn = cursor.getColumnIndex("Lng");
        int accuracyColumn = cursor.getColumnIndex("Accuracy");
        // getColumnIndex takes the bare name; the brackets in the schema only quote the identifier
        // in SQL.
        int timestampColumn = cursor.getColumnIndex("Timestamp");

        while (cursor.moveToNext()) {
            list.add(new GeoFix(
                    cursor.getDouble(latColumn),
                    cursor.getDouble(lngColumn),
                    cursor.getDouble(accuracyColumn),
                    cursor.getLong(timestampColumn)));
        }

        cursor.close();

        return Observable.just(list);
    }
}
