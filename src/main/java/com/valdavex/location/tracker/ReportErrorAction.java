/*
 * Error handler for a location sync job. It sorts the failure into one of three kinds, records
 * that kind in the sync status, and then finishes the job with its second argument set to true.
 */
package com.valdavex.location.tracker;

import com.google.firebase.crash.FirebaseCrash;
import com.valdavex.glt.tracker.services.AutoSyncService;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import rx.functions.Action1;

public final class ReportErrorAction implements Action1<Throwable> {

	private final AutoSyncService service;
	private final SyncStatusPreferences syncStatus;
	private final JobParams request;

	public ReportErrorAction(AutoSyncService service, SyncStatusPreferences syncStatus, JobParams request) {

		this.service = service;
		this.syncStatus = syncStatus;
		this.request = request;
	}

	@Override
	public final void call(Throwable e) {

		// Connection, socket, DNS and TLS failures all count as network errors and are checked
		// before the timeout types.
		boolean isNetworkError = e instanceof ConnectException
				|| e instanceof SocketException
				|| e instanceof SocketTimeoutException
				|| e instanceof UnknownHostException
				|| e instanceof SSLException;

		if (isNetworkError) {

			// The codes map as follows: 1 for network errors, 2 for client or server timeouts, and
			// 3 for anything else.
			syncStatus.reportFailure(1);
		} else if (e instanceof TimeoutException || e instanceof ServerTimeoutException) {

			syncStatus.reportFailure(2);
		} else {

			// Only unexpected errors are logged and sent to Firebase crash reporting. Network and
			// timeout failures are recorded without a log entry.
			syncStatus.reportFailure(3);
			Logger.error(e, "Unexpected error");
			FirebaseCrash.report(e);
		}

		// Runs after every branch, so the job is finished whichever kind of error occurred.
		service.finishJob(request, true);
	}
}
