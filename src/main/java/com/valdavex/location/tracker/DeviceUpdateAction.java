/*
 * Overwrites the stored fields of an existing device, matched by Key, with the TrackedDevice's
 * current values.
 */
package com.valdavex.location.tracker;

import android.content.ContentValues;

import rx.functions.Action0;

final class DeviceUpdateAction implements Action0 {
    private final DeviceDatabase dao;
    private final TrackedDevice contact;

    DeviceUpdateAction(DeviceDatabase dao, TrackedDevice contact) {
        this.dao = dao;
        this.contact = contact;
    }

    @Override
    public final void call() {
        // Key is left out of the values because it identifies the row to change.
        ContentValues values = new ContentValues();
        values.put("Name", contact.displayName);
        values.put("Lat", contact.location.latitude);
        values.put("Lng", contact.location.longitude);
        values.put("Accuracy", contact.location.accuracy);
        values.put("LastUpdate", contact.location.timestamp);
        values.put("LastAddress", contact.address);
        values.put("Color", contact.color);
        values.put("Picture", contact.photoBytes);

        // Every row with this Key is updated; if none matches, nothing changes and no row is
        // added.
        dao.database.update("Devices", values, "Key = ?", new String[]{String.valueOf(contact.key)});
        Logger.info("DB UPDATED %s", contact.displayName);
    }
}
