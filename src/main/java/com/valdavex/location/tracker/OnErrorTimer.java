/*
 * Error callback that passes the milliseconds elapsed since the start time, together with the
 * error, to a two-argument action.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;
import rx.functions.Action2;

final class OnErrorTimer<T> implements Action1<Throwable> {

    private final Action2<Long, Throwable> action;
    private final Long startTime;

    OnErrorTimer(Action2<Long, Throwable> action, Long startTime) {
        this.action = action;
        this.startTime = startTime;
    }

    @Override
    public final void call(Throwable t) {
        action.call(System.currentTimeMillis() - startTime, t);
    }
}
