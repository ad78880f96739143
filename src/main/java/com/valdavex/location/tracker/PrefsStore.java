/*
 * Base for the preference wrappers: holds the SharedPreferences instance and inherits
 * ListenerRegistry's listener handling.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public abstract class PrefsStore<TSubscriber> extends ListenerRegistry<TSubscriber> {
    protected final SharedPreferences preferences;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
