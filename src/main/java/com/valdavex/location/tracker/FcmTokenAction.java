package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.FcmInstanceIdService;

import rx.functions.Action1;

/**
 * A raw Action1, so any emitted value marks the token as synchronized. The value is ignored.
 */
public final class FcmTokenAction implements Action1 {

	private final AppPreferences preferences;

	public FcmTokenAction(AppPreferences preferences) {

		this.preferences = preferences;
	}

	@Override
	public final void call(Object value) {

		FcmInstanceIdService.markTokenSynchronized(preferences);
	}
}
