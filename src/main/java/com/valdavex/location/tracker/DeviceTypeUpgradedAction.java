/*
 * A shared success callback used through INSTANCE. It ignores the response object and writes one
 * info log line.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Stateless singleton; the API response is ignored and only success is logged.
 */
final class DeviceTypeUpgradedAction implements Action1<Object> {

    final static Action1<Object> INSTANCE = new DeviceTypeUpgradedAction();

    private DeviceTypeUpgradedAction() {
    }

    @Override
    public final void call(Object response) {
        Logger.info("Upgraded device type on API");
    }
}
