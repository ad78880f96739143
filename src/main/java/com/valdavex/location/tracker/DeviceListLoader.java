/*
 * Reads all Devices rows into TrackedDevice objects for DeviceDatabase.getAll. The work runs
 * inside the Func0, so Observable.defer repeats the query on each subscription and emits the whole
 * list as a single item.
 */
package com.valdavex.location.tracker;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

final class DeviceListLoader implements Func0<Observable<List<TrackedDevice>>> {
    private final DeviceDatabase dao;

    DeviceListLoader(DeviceDatabase dao) {
        this.dao = dao;
    }

    @Override
    public final Observable<List<TrackedDevice>> call() {
        List<TrackedDevice> list = new ArrayList<>();
        // No selection or ordering is passed, so every row comes back in whatever order SQLite
        // returns.
        Cursor cursor = dao.database.query("Devices", null, null, null, null, null, null);

        // Column indexes are looked up once by name, so the loop does not depend on the table's
        // column order.
        int keyColumn = cursor.getColumnIndex("Key");
        int nameColumn = cursor.getColumnIndex("Name");
        int latColumn = cursor.getColumnIndex("Lat");
        int lngColumn = cursor.getColumnIndex("Lng");
        int accuracyColumn = cursor.getColumnIndex("Accuracy");
        int updateColumn = cursor.getColumnIndex("LastUpdate");
        int addressColumn = cursor.getColumnIndex("LastAddress");
        int colorColumn = cursor.getColumnIndex("Color");
        int pictureColumn = cursor.getColumnIndex("Picture");

        while (cursor.moveToNext()) {
            // The constructor takes color before address, the reverse of the order of those
            // columns in the table.
            list.add(new TrackedDevice(
                    cursor.getString(keyColumn),
                    cursor.getString(nameColumn),
                    new GeoFix(
                            cursor.getDouble(latColumn),
                            cursor.getDouble(lngColumn),
                            cursor.getDouble(accuracyColumn),
                            cursor.getLong(updateColumn)),
                    cursor.getInt(colorColumn),
                    cursor.getString(addressColumn),
                    cursor.getBlob(pictureColumn)));
        }

        cursor.close();

        return Observable.just(list);
    }
}
