/*
 * Holds the inputs for the rate-app prompt: usage stats, the contact store and an analytics
 * logger.
 */
package com.valdavex.location.tracker;

public final class RatePolicy {
    final AppPreferences usageStats;
    public final ContactTracker store;

    private final AnalyticsLogger analytics;

    public RatePolicy(AppPreferences usageStats, ContactTracker store, AnalyticsLogger analytics) {
        this.usageStats = usageStats;
        this.store = store;
        this.analytics = analytics;
    }

    /**
     * Whole days elapsed, truncated by integer division: 71 hours after epochMs gives 2.
     */
    static int daysSince(long epochMs) {
        return (int) ((System.currentTimeMillis() - epochMs) / 24L / 60L / 60L / 1000L);
    }

    final void logEvent(String action) {
        this.analytics.logEvent(action, null);
    }

    /**
     * True only with at least one contact, five or more launches and three full days since the
     * first launch; the conditions short-circuit from left to right.
     */
    public final boolean shouldShowRate(TrackedDeviceList contacts) {
        return contacts.size() > 0
                && this.usageStats.getNumLaunches() >= 5
                && daysSince(this.usageStats.getFirstLaunch()) >= 3;
    }
}
