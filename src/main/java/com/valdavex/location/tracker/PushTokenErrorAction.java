/*
 * Logs a failure to obtain the push token as an error with its throwable; one stateless instance
 * is shared.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenErrorAction implements Action1<Throwable> {

    final static Action1<Throwable> INSTANCE = new PushTokenErrorAction();

    private PushTokenErrorAction() {
    }

    @Override
    public final void call(Throwable error) {
        Logger.error(error, "Failed to obtain push token");
    }
}
