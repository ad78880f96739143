/*
 * Side-effect callback that logs how many new history points were downloaded for the captured
 * contact, naming it by display name.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class HistoryDownloadLogger implements Action1 {
    private final TrackedDevice contact;

    HistoryDownloadLogger(TrackedDevice contact) {
        this.contact = contact;
    }

    public final void call(Object points) {
        Logger.info("Downloaded %d new history locations for %s", ((List) points).size(), this.contact.displayName);
    }
}
