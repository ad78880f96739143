package com.valdavex.location.tracker;

import android.database.sqlite.SQLiteDatabase;

final class TrackerDaoFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    TrackerDaoFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // gets the db instance from the locator and creates a history database on it
    public final Object get() {
        ServiceLocator locator = this.locator;
        // The SQLiteDatabase comes from dbHolder, the same source DeviceDaoFactory uses for
        // DeviceDatabase.
        Object db = locator.dbHolder.get();
        HistoryDao obj = new HistoryDatabase((SQLiteDatabase)db);        
                
        return obj;
    }
}
