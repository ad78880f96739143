/*
 * Supplies a RatePolicy built from the locator's user store, the component's contact tracker and
 * its analytics logger, created anew on each get.
 */
package com.valdavex.location.tracker;

final class RatePolicyFactory implements Lazy.Supplier<RatePolicy> {

    private final AppComponent component;

    RatePolicyFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final RatePolicy get() {
        return new RatePolicy(
                component.serviceLocator.getUserStore(),
                component.getContactTracker(),
                component.getAnalyticsLogger()
        );
    }
}
