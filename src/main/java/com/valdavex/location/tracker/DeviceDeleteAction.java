/*
 * Deletes every Devices row whose Key matches the contact's key, then logs the contact's name.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;

final class DeviceDeleteAction implements Action0 {
    private final DeviceDatabase dao;
    private final TrackedDevice contact;

    DeviceDeleteAction(DeviceDatabase dao, TrackedDevice contact) {
        this.dao = dao;
        this.contact = contact;
    }

    @Override
    public final void call() {
        // String.valueOf turns a null key into the text "null", so a row whose Key is NULL is
        // never matched.
        dao.database.delete("Devices", "Key = ?", new String[]{String.valueOf(contact.key)});
        Logger.info("DB DELETED %s", contact.displayName);
    }
}
