/*
 * Wraps one AppComponent in a final field so it can be passed on as a single object.
 */
package com.valdavex.location.tracker;

/**
 * Carries the AppComponent that InitAction reads.
 */
final class ComponentHolder {
    final AppComponent component;

    ComponentHolder(AppComponent component) {
        this.component = component;
    }
}
