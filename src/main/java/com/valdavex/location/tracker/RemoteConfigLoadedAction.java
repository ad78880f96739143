/*
 * Runs after a remote config fetch succeeds: it activates the fetched values through the wrapper,
 * then logs that loading finished.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RemoteConfigLoadedAction implements Action1<Object> {

    private final RemoteConfigWrapper config;

    RemoteConfigLoadedAction(RemoteConfigWrapper config) {
        this.config = config;
    }

    @Override
    public final void call(Object result) {
        config.activate();
        Logger.info("Remote config loaded");
    }
}
