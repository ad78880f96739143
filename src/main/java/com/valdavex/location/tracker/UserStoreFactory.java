/*
 * Lazy supplier that ServiceLocator uses to build AppPreferences over the default
 * SharedPreferences of its context.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class UserStoreFactory implements Lazy.Supplier {

    private final ServiceLocator locator;

    // get the serviceLocator
    UserStoreFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    // returns a AppPreferences instance
    public final Object get() {
        // Reads locator.context at get time, by which point the locator's constructor has assigned
        // it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(locator.context);
        return new AppPreferences(prefs);
    }
}
