/*
 * Lazily supplies an AnalyticsLogger built from the component's context; each get call builds a
 * new one.
 */
package com.valdavex.location.tracker;

final class AnalyticsLoggerFactory implements Lazy.Supplier<AnalyticsLogger> {

    private final AppComponent component;

    AnalyticsLoggerFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final AnalyticsLogger get() {
        return new AnalyticsLogger(component.context);
    }
}
