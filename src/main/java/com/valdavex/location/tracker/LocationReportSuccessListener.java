/*
 * Records a successful location upload in the main fragment's sync status and logs it; the result
 * value is ignored.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.functions.Action1;

final class LocationReportSuccessListener implements Action1<Object> {
    private final MainFragment fragment;

    LocationReportSuccessListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.syncStatus.reportSuccess();
        Logger.info("Location reported to API");
    }
}
