/*
 * Deferred call that runs fetch on the wrapped config object and returns its result; InitAction
 * passes it to ObservableUtils.fromTask to start the remote config fetch.
 */
package com.valdavex.location.tracker;

import rx.functions.Func0;

final class RemoteConfigFetcher implements Func0 {
    private final RemoteConfigWrapper remoteConfig;

    private RemoteConfigFetcher(RemoteConfigWrapper remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    static Func0 of(RemoteConfigWrapper remoteConfig) {
        return new RemoteConfigFetcher(remoteConfig);
    }

    @Override
    public final Object call() {
        return this.remoteConfig.remoteConfig.fetch();
    }
}
