package com.valdavex.location.tracker;

/**
 * Carries the AppComponent that InitAction reads.
 */
final class ConfigHolder {
    final AppComponent config;

    ConfigHolder(AppComponent config) {
        this.config = config;
    }
}
