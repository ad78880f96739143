/*
 * Error-side callback that logs a failed history download with its throwable and the captured
 * contact's display name.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class HistoryDownloadErrorLogger implements Action1 {
    private final TrackedDevice contact;

    HistoryDownloadErrorLogger(TrackedDevice contact) {
        this.contact = contact;
    }

    public final void call(Object error) {
        Logger.error((Throwable) error, "Failed to download history locations for %s", this.contact.displayName);
    }
}
