/*
 * Completion callback that passes the milliseconds elapsed since a given start time to an action,
 * for timing an observable until it completes.
 */
package com.valdavex.location.tracker;

import rx.functions.Action0;
import rx.functions.Action1;

final class OnCompletedTimer<T> implements Action0 {

    private final Action1<Long> action;
    private final Long startTime;

    OnCompletedTimer(Action1<Long> action, Long startTime) {
        this.action = action;
        this.startTime = startTime;
    }

    @Override
    public final void call() {
        action.call(System.currentTimeMillis() - startTime);
    }
}
