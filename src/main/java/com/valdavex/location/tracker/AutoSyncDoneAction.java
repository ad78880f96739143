/*
 * Shared stateless callback that records one successful auto-sync send for each emitted value and
 * ignores the value itself.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.AutoSyncService;

import rx.functions.Action1;

final class AutoSyncDoneAction implements Action1<Object> {

	static final Action1<Object> instance = new AutoSyncDoneAction();

	private AutoSyncDoneAction() {}

	@Override
	public final void call(Object t) {

		AutoSyncService.logSendSuccess();
	}
}
