/*
 * Declared as a raw Lazy.Supplier, so get returns Object and the caller has to cast it to
 * HistoryDatabase. Every call runs dbHolder.get() and builds a new HistoryDatabase.
 */
package com.valdavex.location.tracker;

import android.database.sqlite.SQLiteDatabase;

final class HistoryDaoFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    HistoryDaoFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // gets the db instance from the locator and creates a history database on it
    public final Object get() {
        // The SQLiteDatabase comes from dbHolder, the same source DeviceDaoFactory uses for
        // DeviceDatabase.
        return new HistoryDatabase(locator.dbHolder.get());
    }
}
