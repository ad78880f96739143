/*
 * Logs the throwable at error level with a message saying that sending the token to the server
 * failed; stateless and shared.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class TokenSendFailureLogger implements Action1<Throwable> {
    static final Action1<Throwable> INSTANCE = new TokenSendFailureLogger();

    private TokenSendFailureLogger() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.error(throwable, "Failed to send token to server");
    }
}
