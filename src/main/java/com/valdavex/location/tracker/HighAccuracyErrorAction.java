/*
 * Stateless error hook that logs any high-accuracy location failure as a warning, including the
 * throwable.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class HighAccuracyErrorAction implements Action1<Throwable> {

    static final Action1<Throwable> INSTANCE = new HighAccuracyErrorAction();

    private HighAccuracyErrorAction() { }

    @Override
    public final void call(Throwable error) {
        Logger.warn(error, "PRIORITY_HIGH_ACCURACY location error");
    }
}
