/*
 * Shared stateless error callback for the remote config fetch; it only logs the failure at error
 * level.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RemoteConfigErrorAction implements Action1 {
    static final Action1 ERROR_HANDLER = new RemoteConfigErrorAction();

    private RemoteConfigErrorAction() {

    }

    @Override
    public final void call(Object throwable) {
        Logger.error((Throwable)throwable, "Remote config failed to load");
    }
}
