/*
 * Success handler for a location sync job. It records success in the sync status, logs it, and
 * then finishes the job with false, the counterpart of ReportErrorAction's true.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.AutoSyncService;

import rx.functions.Action1;

public final class ReportSuccessAction implements Action1<Object> {

	private final AutoSyncService service;
	private final SyncStatusPreferences syncStatus;
	private final JobParams request;

	public ReportSuccessAction(AutoSyncService service, SyncStatusPreferences syncStatus, JobParams request) {

		this.service = service;
		this.syncStatus = syncStatus;
		this.request = request;
	}

	@Override
	public final void call(Object it) {

		syncStatus.reportSuccess();
		Logger.info("Location reported successfully");
		service.finishJob(request, false);
	}
}
