// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: serves the defaults XML; fetches complete at once with nothing new.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private Map<String, String> defaults = new HashMap<String, String>();
    private boolean fetchedNotActivated;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** One instance per FirebaseApp (see FirebaseApp.initializeApp). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    /**
     * Replaces the defaults with the entries of an XML resource:
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     */
    public void setDefaults(int resourceId) {
        Map<String, String> read = new HashMap<String, String>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    } else if ("value".equals(tag)) {
                        value = "";
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        read.put(key, value);
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "Could not read the defaults XML", e);
        } catch (IOException e) {
            Log.e(TAG, "Could not read the defaults XML", e);
        } finally {
            parser.close();
        }
        synchronized (this) {
            defaults = read;
        }
    }

    public Task<Void> fetch() {
        return fetch(43200L);
    }

    /** There is no server: the fetch succeeds at once and brings no values of its own. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored here. Firebase skips the network while its cached
        // fetch is younger than this, and it can fail with the throttled exception; here every
        // fetch succeeds.
        fetchedNotActivated = true;
        return Tasks.forResult(null);
    }

    /** True once after each fetch, false when there is no fetched config left to activate. */
    public synchronized boolean activateFetched() {
        boolean activated = fetchedNotActivated;
        fetchedNotActivated = false;
        return activated;
    }

    /** "" when the key has no value. */
    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    /** 0 when the key has no value or it is not a whole number. */
    public synchronized long getLong(String key) {
        String value = defaults.get(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "Not a long: " + key + " = " + value);
            }
        }
        return 0L;
    }

    /** True for 1, true, t, yes, y or on (any case); false for anything else or no value. */
    public synchronized boolean getBoolean(String key) {
        String value = defaults.get(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        return v.equals("1") || v.equals("true") || v.equals("t") || v.equals("yes")
                || v.equals("y") || v.equals("on");
    }
}
