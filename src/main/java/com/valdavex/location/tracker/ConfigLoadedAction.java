/*
 * Activates the fetched remote config values and logs it; runs only when the preceding fetch emits
 * a value.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class ConfigLoadedAction implements Action1<Void> {
    private final RemoteConfigWrapper config;

    ConfigLoadedAction(RemoteConfigWrapper config) {
        this.config = config;
    }

    @Override
    public void call(Void ignored) {
        config.activate();
        Logger.info("Remote config loaded");
    }
}
