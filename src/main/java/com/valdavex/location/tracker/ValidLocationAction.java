/*
 * Debug-logs each Location it receives, formatted by LocationFormatter; the private constructor
 * makes INSTANCE the only object of this package-private class.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Action1;

/**
 * Logs each fix that passed the speed check. Stateless, so one shared instance serves all streams.
 */
final class ValidLocationAction implements Action1<Location> {

    static final Action1<Location> INSTANCE = new ValidLocationAction();

    private ValidLocationAction() {
    }

    @Override
    public final void call(Location location) {
        Logger.debug("Valid location %s", LocationFormatter.format(location));
    }
}
