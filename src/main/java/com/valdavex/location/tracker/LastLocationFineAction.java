/*
 * Logs a location that passed the last-location check, formatted by LocationFormatter; one
 * stateless shared instance serves every call.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Action1;

public final class LastLocationFineAction implements Action1<Location> {

    public final static Action1<Location> INSTANCE = new LastLocationFineAction();

    private LastLocationFineAction() {
    }

    @Override
    public final void call(Location location) {
        Logger.info("Last location is fine %s", LocationFormatter.format(location));
    }
}
