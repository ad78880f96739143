package com.valdavex.location.tracker;

import android.database.sqlite.SQLiteDatabase;

final class DeviceDaoFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    DeviceDaoFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // get the instance of db and load the devicedb
    public final Object get() {
        ServiceLocator locator = this.locator;
        // Takes the database through dbHolder, as TrackerDaoFactory does, and opens no helper of
        // its own.
        Object locObj = locator.dbHolder.get();
        DeviceDao obj = new DeviceDatabase((SQLiteDatabase) locObj);        

        return (Object)obj;
    }
}
