/*
 * Keeps one ServiceLocator, set at construction, for the code that performs address lookups.
 */
package com.valdavex.location.tracker;

/**
 * Gives the tracker's address lookups the context of the app's service locator.
 */
final class GeocoderHolder {
    final ServiceLocator locator;

    GeocoderHolder(ServiceLocator locator) {
        this.locator = locator;
    }
}
