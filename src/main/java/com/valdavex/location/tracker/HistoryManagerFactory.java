/*
 * Supplies a HistoryManager to a Lazy: each get call reads the default shared preferences of the
 * locator's context and wraps them in a new HistoryManager.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class HistoryManagerFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    // save the instance
    HistoryManagerFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // create the history manager on the default preferences
    public final Object get() {
        // return the instance with the default preferences 
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(locator.context); 

        // No instance is kept here, so any reuse of the manager is up to whatever holds this
        // supplier.
        return new HistoryManager(prefs);
    }    
}
