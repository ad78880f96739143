/*
 * Logs that a push token arrived; the token value itself is not written to the log.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenObtainedAction implements Action1<String> {

    final static Action1<String> INSTANCE = new PushTokenObtainedAction();

    private PushTokenObtainedAction() {
    }

    @Override
    public final void call(String s) {
        Logger.info("Push token obtained");
    }
}
