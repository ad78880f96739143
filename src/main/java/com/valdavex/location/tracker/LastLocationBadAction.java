package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class LastLocationBadAction implements Action1<Throwable> {

    public final static Action1<Throwable> INSTANCE = new LastLocationBadAction();

    private LastLocationBadAction() { }

    @Override
    public final void call(Throwable error) {
        // Logs only the message; the error is not written.
        Logger.info("Last location is bad");
    }
}
