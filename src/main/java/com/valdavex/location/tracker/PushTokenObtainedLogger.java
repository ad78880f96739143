/*
 * Logs that a push token was obtained, without writing the token itself to the log.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class PushTokenObtainedLogger implements Action1<String> {
    static final Action1<String> INSTANCE = new PushTokenObtainedLogger();

    private PushTokenObtainedLogger() {
    }

    @Override
    public void call(String s) {
        Logger.info("Push token obtained");
    }
}
