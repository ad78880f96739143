/*
 * Shared stateless error callback that records a failed auto-sync send. The throwable is neither
 * inspected nor logged here.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.AutoSyncService;

import rx.functions.Action1;

final class AutoSyncErrorAction implements Action1<Throwable> {

	static final Action1<Throwable> instance = new AutoSyncErrorAction();

	private AutoSyncErrorAction() {}

	@Override
	public final void call(Throwable t) {

		AutoSyncService.logSendFailure();
	}
}
