/*
 * Logs that the push token upload succeeded; the response is ignored, so any emitted type is
 * accepted.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenUpdatedAction implements Action1<Object> {

    final static Action1<Object> INSTANCE = new PushTokenUpdatedAction();

    private PushTokenUpdatedAction() {
    }

    @Override
    public final void call(Object response) {
        Logger.info("Updated push token on API");
    }
}
