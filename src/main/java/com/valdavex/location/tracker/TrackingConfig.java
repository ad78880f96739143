/*
 * Immutable snapshot of whether tracking is turned on.
 */
package com.valdavex.location.tracker;

public final class TrackingConfig {
    public final boolean enabled;

    public TrackingConfig(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
