package com.valdavex.location.tracker;


final class DeviceDaoFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    DeviceDaoFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // get the instance of db and load the devicedb
    public final Object get() {
        // Takes the database through dbHolder, as HistoryDaoFactory does, and opens no helper of
        // its own.
        return new DeviceDatabase(locator.dbHolder.get());
    }
}
