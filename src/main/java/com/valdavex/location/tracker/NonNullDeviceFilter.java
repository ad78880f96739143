/*
 * Stateless Rx filter predicate that passes a TrackedDevice only when it is not null; one shared
 * instance serves all uses.
 */
package com.valdavex.location.tracker;

import rx.functions.Func1;

final class NonNullDeviceFilter implements Func1<TrackedDevice, Boolean> {

    final static Func1<TrackedDevice, Boolean> INSTANCE = new NonNullDeviceFilter();

    private NonNullDeviceFilter() {
    }

    @Override
    public final Boolean call(TrackedDevice device) {
        return device != null;
    }
}
