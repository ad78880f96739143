/*
 * Records a failed location upload in the main fragment's sync status, passing 1 to reportFailure,
 * and logs the throwable with an error message.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.functions.Action1;

final class LocationReportFailureListener implements Action1<Throwable> {
    private final MainFragment fragment;

    LocationReportFailureListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.syncStatus.reportFailure(1);
        Logger.error(throwable, "Failed to report location to API");
    }
}
