/*
 * Shared no-op handler that drops every value; ActiveTrackingAction passes it where only the
 * timeout error matters.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class DiscardAction implements Action1 {


    static final Action1 INSTANCE = new DiscardAction();

    private DiscardAction() {}

    public final void call(Object obj) {
         
    }
}
