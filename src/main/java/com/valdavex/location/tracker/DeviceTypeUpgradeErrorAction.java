/*
 * A shared, stateless error callback used through INSTANCE. It logs a failed device type upgrade
 * on the API together with its throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Logs the API failure; the error still reaches downstream subscribers after logging.
 */
final class DeviceTypeUpgradeErrorAction implements Action1<Throwable> {

    final static Action1<Throwable> INSTANCE = new DeviceTypeUpgradeErrorAction();

    private DeviceTypeUpgradeErrorAction() {
    }

    @Override
    public final void call(Throwable error) {
        Logger.error(error, "Failed to upgrade device type on API");
    }
}
