package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Action1;

public final class LastLocationBadAction implements Action1<Location> {

    public final static Action1<Location> INSTANCE = new LastLocationBadAction();

    private LastLocationBadAction() { }

    @Override
    public final void call(Location location) {
        // Logs only the message; the location argument is not written.
        Logger.info("Last location is bad");
    }
}
