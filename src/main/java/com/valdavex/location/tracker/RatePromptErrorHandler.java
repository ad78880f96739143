/*
 * A shared, stateless error callback that writes the throwable to the error log with a fixed
 * message and does not pass it on.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs a failure of the rate prompt stream; no prompt is shown then.
 */
public final class RatePromptErrorHandler implements Action1<Throwable> {

    /**
     * One instance serves everywhere, since the handler holds no state.
     */
    public static final RatePromptErrorHandler INSTANCE = new RatePromptErrorHandler();

    private RatePromptErrorHandler() {}

    @Override
    public final void call(Throwable error) {
        Logger.error(error, "Failed to check the rate prompt");
    }
}
