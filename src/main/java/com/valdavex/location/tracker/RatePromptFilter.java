/*
 * Rx predicate that decides from the emitted contact list whether to show the rating prompt.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

public final class RatePromptFilter implements Func1 {
    private final RatePolicy policy;

    public RatePromptFilter(RatePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final Object call(Object contacts) {
        // Boxed true only if the app is not yet rated, shouldShowRate passes, and at least five
        // whole days have passed since the reminder was set.
        return !policy.usageStats.isRated()
                && policy.shouldShowRate((TrackedDeviceList) contacts)
                && RatePolicy.daysSince(policy.usageStats.getReminderSetAt()) >= 5;
    }
}
