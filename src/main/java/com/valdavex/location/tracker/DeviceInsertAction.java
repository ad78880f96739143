/*
 * Writes one new Devices row from a TrackedDevice, spreading its GeoFix over the Lat, Lng,
 * Accuracy and LastUpdate columns.
 */
package com.valdavex.location.tracker;

import android.content.ContentValues;

import rx.functions.Action0;

final class DeviceInsertAction implements Action0 {
    private final DeviceDatabase dao;
    private final TrackedDevice contact;

    DeviceInsertAction(DeviceDatabase dao, TrackedDevice contact) {
        this.dao = dao;
        this.contact = contact;
    }

    @Override
    public final void call() {
        ContentValues values = new ContentValues();
        values.put("Key", contact.key);
        values.put("Name", contact.displayName);
        values.put("Lat", contact.location.latitude);
        values.put("Lng", contact.location.longitude);
        values.put("Accuracy", contact.location.accuracy);
        values.put("LastUpdate", contact.location.timestamp);
        // The LastAddress column stores address, and the Color column stores color.
        values.put("LastAddress", contact.address);
        values.put("Color", contact.color);
        values.put("Picture", contact.photoBytes);

        // Devices declares no unique or primary key, so inserting a device that is already stored
        // adds a second row with the same Key.
        dao.database.insert("Devices", null, values);
        Logger.info("DB INSERTED %s", contact.displayName);
    }
}
