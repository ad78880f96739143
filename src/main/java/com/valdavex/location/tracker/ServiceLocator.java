/*
 * Central holder of app-wide dependencies, built on first use from one Context. The database, user
 * store, device store, history DAO and history manager sit in Lazy holders whose suppliers read
 * back into this locator; the device DAO, for example, takes its database from dbHolder. The three
 * preference getters build their wrappers over the default SharedPreferences on first call and
 * cache them in fields.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

public final class ServiceLocator {

    public final Context context;

    // create a single lazy instance database of type sqlitedatabase
    final Lazy<SQLiteDatabase> dbHolder = Lazy.of(new Lazy.Supplier() {
        public final Object get() {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            return helper.getWritableDatabase();
        }
    });

    /**
     * Suppliers get this and read context only when get runs. That is after the constructor has
     * set it, although these initializers run before the assignment.
     */
    private final Lazy<AppPreferences> userStoreHolder = Lazy.of(new UserStoreFactory(this));
    private final Lazy<DeviceDao> deviceStoreHolder = Lazy.of(new DeviceDaoFactory(this));

    /**
     * Public, unlike the other holders, so callers call historyManager.get() directly.
     */
    public final Lazy<HistoryManager> historyManager = Lazy.of(new HistoryManagerFactory(this));
    
    public TrackingPreferences trackingPreferences;
    UserPreferences userPreferences;
    final Lazy<HistoryDao> historyDaoHolder = Lazy.of(new HistoryDaoFactory(this));

    // lazy instances
    private TrackingEnabledPreferences trackerPrefs;
    private SyncStatusPreferences syncStatusPrefs;
    private MapTypePreferences mapTypePrefs;


    public ServiceLocator(Context context) {
        this.context = context;
    }

    public final DeviceDao getDeviceStore() {        
        // The Lazy holder builds the store through DeviceDaoFactory on the first call and returns
        // it from then on.
        return deviceStoreHolder.get();
    }


    public final TrackingEnabledPreferences getTrackerPrefs() {
        // Built on the first call and reused afterwards; the sync-status and map-type getters
        // below follow the same pattern.
        if (this.trackerPrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.trackerPrefs = new TrackingEnabledPreferences(prefs);
        }
        return this.trackerPrefs;
    }


    public final SyncStatusPreferences getSyncStatusPrefs() {
        if (this.syncStatusPrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.syncStatusPrefs = new SyncStatusPreferences(prefs);
        }
        return this.syncStatusPrefs;
    }


    public final MapTypePreferences getMapTypePrefs() {
        if (this.mapTypePrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.mapTypePrefs = new MapTypePreferences(prefs);
        }
        return this.mapTypePrefs;
    }

    public final AppPreferences getUserStore() {
        // Built through UserStoreFactory on the first call and returned from the holder
        // afterwards.
        return userStoreHolder.get();
    }
}
