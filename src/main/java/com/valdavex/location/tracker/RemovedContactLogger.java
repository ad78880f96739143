/*
 * A success callback that ignores the emitted value and logs, at info level, the display name of
 * the contact captured at construction.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class RemovedContactLogger implements Action1 {
    private final TrackedDevice contact;

    RemovedContactLogger(TrackedDevice contact) {
        this.contact = contact;
    }

    @Override
    public final void call(Object o) {
        Logger.info("Removed contact %s in API", contact.displayName);
    }
}
