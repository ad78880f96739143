/*
 * A shared do-nothing Rx action for places where an action is required but nothing should happen.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class NoOpAction implements Action1<Object> {

    static final Action1<Object> NO_OP = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public final void call(Object o) {
    }
}
