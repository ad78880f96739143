// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException: a fetch refused until a given time.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigFetchThrottledException extends FirebaseException {

    public FirebaseRemoteConfigFetchThrottledException(long throttleEndTimeMillis) {
        // The end time only goes into the message, whereas Firebase's class also returns it from
        // getThrottleEndTimeMillis.
        super("Fetch was throttled until " + throttleEndTimeMillis);
    }
}
