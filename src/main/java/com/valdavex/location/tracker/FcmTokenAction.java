package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.FcmInstanceIdService;

import rx.functions.Action1;

/**
 * A raw Action1, so any emitted value triggers marking the token for upload. The value is ignored.
 */
public final class FcmTokenAction implements Action1 {

	private final AppPreferences tokenHolder;

	public FcmTokenAction(AppPreferences tokenHolder) {

		this.tokenHolder = tokenHolder;
	}

	@Override
	public final void call(Object value) {

		final AppPreferences tokenHolder = this.tokenHolder;
		FcmInstanceIdService.markTokenForUpload(tokenHolder);
	}
}
