/*
 * A stateless error callback shared through the single errorHandler instance. It casts the value
 * to Throwable and logs it at debug level with a fixed message.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RemoveContactErrorHandler implements Action1 {
    static final Action1 errorHandler = new RemoveContactErrorHandler();

    private RemoveContactErrorHandler() {

    }

    @Override
    public final void call(Object o) {
        Logger.debug((Throwable) o, "Failed to remove contact in API");
    }
}
