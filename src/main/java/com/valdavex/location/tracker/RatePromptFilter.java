package com.valdavex.location.tracker;

import rx.functions.Func1;

public final class RatePromptFilter implements Func1 {
    private final RatePolicy policy;

    public RatePromptFilter(RatePolicy policy) {
        this.policy = policy;
    }

    @Override
    public final Object call(Object contacts) {
        RatePolicy ratePolicy = this.policy;
        return !ratePolicy.usageStats.isRated()
                && ratePolicy.shouldShowRate((TrackedDeviceList) contacts)
                && RatePolicy.daysSince(this.policy.usageStats.getReminderSetAt()) >= 5;
    }
}
