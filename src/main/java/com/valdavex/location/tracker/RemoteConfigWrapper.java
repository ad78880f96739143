/*
 * Exposes the real-time tracking timeout and frequency from Firebase Remote Config, narrowed to
 * int. Fetched values reach the getters only after activate.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigWrapper {

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigWrapper(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public final int getTimeoutSeconds() {
        return (int) remoteConfig.getLong("real_time_tracking_timeout_sec");
    }

    public final int getFrequencySeconds() {
        return (int) remoteConfig.getLong("real_time_tracking_frequency_sec");
    }

    public final void activate() {
        this.remoteConfig.activateFetched();
    }

    public final Task<Void> fetchConfig() {
        // 300 is the cache expiration in seconds, so a fetch within five minutes of the last one
        // may reuse cached values.
        return remoteConfig.fetch(300L);
    }
}
