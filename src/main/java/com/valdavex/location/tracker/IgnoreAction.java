/*
 * Shared no-op handler; TrackingStartedAction passes it so that lookup events only reset the
 * timeout.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class IgnoreAction implements Action1 {

    static final Action1 INSTANCE = new IgnoreAction();

    private IgnoreAction() {
    }

    public final void call(Object ignored) {
         return;
    }
}
