/*
 * Holds a map of names and reports its key set to a callback whenever an entry is removed. Removal
 * happens when the main-thread ExpiryHandler receives a message with what 0 and the name as obj.
 * The handler holds the cache only weakly, so once the cache is collected, later messages are
 * ignored. This class only stores expiryMillis and never reads it.
 */
package com.valdavex.location.tracker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ExpiringNameCache {

    public NameCacheCallback callback;
    public final long expiryMillis;
    public final Handler expiryHandler;
    public final HashMap<String, String> names;

    public ExpiringNameCache(long expiryMillis) {
        this.names = new HashMap<>();

        this.expiryHandler = new ExpiryHandler(this);
        this.expiryMillis = expiryMillis;
    }

    // copy the names into a list and pass it to the callback
    public final void notifyCallback() {
        if (callback != null) {
            Set keySet = this.names.keySet();
            // Only the keys are reported; map values never reach the callback.
            ArrayList names = ListCopier.copy(keySet);
            this.callback.onNamesChanged(names);
        }
    }


    // the name change listener
    public static interface NameCacheCallback {

        void onNamesChanged(List<String> names);
    }

     // handler class that receives a message to handle (removing the obj from the names)
    static final class ExpiryHandler extends Handler {

        private final WeakReference<ExpiringNameCache> ownerRef;

        ExpiryHandler(ExpiringNameCache expiringNames) {
            // Bound to the main looper, so removal and the callback both run on the main thread.
            super(Looper.getMainLooper());
            // A weak reference, so queued messages do not keep the cache alive.
            this.ownerRef = new WeakReference(expiringNames);
        }

        public final void handleMessage(Message msg) {
            ExpiringNameCache names = ownerRef.get();
            // Any other message code, or a collected cache, makes this a no-op.
            if (msg.what == 0 && names != null) {
                String obj = (String) msg.obj;
                names.names.remove(obj);
                names.notifyCallback();
            }
        }
    }
}
