/*
 * Map step that replaces the captured contact's history with a new path built from the emitted
 * points, then returns that contact.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Func1;

final class HistoryAttacher implements Func1 {
    private final TrackedDevice contact;

    HistoryAttacher(TrackedDevice contact) {
        this.contact = contact;
    }

    public final Object call(Object points) {
        this.contact.history = new LocationPath((List) points);
        return this.contact;
    }
}
