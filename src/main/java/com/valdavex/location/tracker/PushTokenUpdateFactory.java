/*
 * Turns each push token into an upload to the account API, run on the given scheduler, with
 * success and failure logged.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

final class PushTokenUpdateFactory implements Func1<String, Observable<Void>> {

    private final DeviceSetupTask setup;
    private final Scheduler scheduler;

    PushTokenUpdateFactory(DeviceSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public final Observable<Void> call(String token) {
        // The token is saved to prefs when the upload stream is built, before it is subscribed, so
        // it is kept locally even if the API call fails.
        setup.prefs.setPushToken(token);

        return setup.component.getApi().accountApi()
                .updateToken(token)
                .subscribeOn(scheduler)
                .doOnNext(PushTokenUpdatedAction.INSTANCE)
                .doOnError(PushTokenUpdateErrorAction.INSTANCE);
    }
}
