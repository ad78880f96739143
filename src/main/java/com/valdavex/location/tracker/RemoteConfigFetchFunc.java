/*
 * First setup step: fetches the remote config on the given scheduler and activates it when the
 * fetch emits.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.Scheduler;
import rx.functions.Func0;

final class RemoteConfigFetchFunc implements Func0<Completable> {
    private final ReRegistrationSetupTask setup;
    private final Scheduler scheduler;

    RemoteConfigFetchFunc(ReRegistrationSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public Completable call() {
        RemoteConfigWrapper remoteConfig = setup.appComponent.getRemoteConfig();
        // The failure logger sits before the throttle handler so throttled fetches are still
        // logged; since the handler completes them empty, activation is skipped and the step
        // succeeds.
        return ObservableUtils.fromTask(remoteConfig::fetchConfig)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doOnError(RemoteConfigFailureLogger.INSTANCE)
            .onErrorResumeNext(ConfigThrottleHandler.INSTANCE)
            .doOnNext(new ConfigLoadedAction(remoteConfig))
            .toCompletable();
    }
}
