package com.valdavex.location.tracker;

final class AnalyticsLoggerFactory implements Lazy.Supplier<AnalyticsLogger> {

    private final AppComponent2 component;

    AnalyticsLoggerFactory(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final AnalyticsLogger get() {
        // Reads the component context at call time, not at construction.
        return new AnalyticsLogger(component.context);
    }
}
