package com.valdavex.location.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

/**
 * Holds the app's stores. Both DAO factories read their database through dbHolder.
 */
public final class ServiceLocator {

    public final Context context;

    // create a single lazy instance database of type sqlitedatabase
    final Lazy<SQLiteDatabase> dbHolder = Lazy.of(new Lazy.Supplier() {
        public final Object get() {
            AppDatabaseHelper helper = new AppDatabaseHelper(context);
            // Opening may create or upgrade the database, so this can block on disk I/O.
            return helper.getWritableDatabase();
        }
    });

    private final Lazy<AppPreferences> userStoreHolder = Lazy.of(new UserStoreFactory(this));
    private final Lazy<DeviceDao> deviceStoreHolder = Lazy.of(new DeviceDaoFactory(this));

    /**
     * Public, unlike the other holders, so callers call prefsStore.get() directly.
     */
    public final Lazy<HistoryManager> prefsStore = Lazy.of(new PreferencesFactory(this));
    
    public TrackingPreferences config;
    UserPreferences appState;
    final Lazy<HistoryDao> trackerStoreHolder = Lazy.of(new TrackerDaoFactory(this));

    // lazy instances
    private TrackingEnabledPreferences trackerPrefs;
    private SyncStatusPreferences userPrefs;
    private MapTypePreferences devicePrefs;


    public ServiceLocator(Context context) {
        this.context = context;
    }

    public final DeviceDao getDeviceStore() {        
        return deviceStoreHolder.get();
    }


    public final TrackingEnabledPreferences getTrackerPrefs() {
        // Built on the first call and then returned; all three wrappers read the default
        // SharedPreferences.
        if (this.trackerPrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.trackerPrefs = new TrackingEnabledPreferences(prefs);
        }
        return this.trackerPrefs;
    }


    public final SyncStatusPreferences getUserPrefs() {
        if (this.userPrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.userPrefs = new SyncStatusPreferences(prefs);
        }
        return this.userPrefs;
    }


    public final MapTypePreferences getDevicePrefs() {
        if (this.devicePrefs == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            this.devicePrefs = new MapTypePreferences(prefs);
        }
        return this.devicePrefs;
    }

    public final AppPreferences getUserStore() {
        return userStoreHolder.get();
    }
}
