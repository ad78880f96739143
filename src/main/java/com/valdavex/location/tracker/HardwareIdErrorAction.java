/*
 * Shared stateless error callback for the hardware id upload in InitAction; it logs the throwable
 * at error level.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class HardwareIdErrorAction implements Action1 {
    static final Action1 ERROR_HANDLER = new HardwareIdErrorAction();

    private HardwareIdErrorAction() {

    }

    @Override
    public final void call(Object throwable) {
        Logger.error((Throwable)throwable, "Failed to device hardware ID on server");
    }
}
