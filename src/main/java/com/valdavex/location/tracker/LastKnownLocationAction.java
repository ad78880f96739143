/*
 * Side-effect callback that logs each cached last-known location under the label "last known",
 * which separates it in logs from fresh fixes. The location's content is unused.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

public final class LastKnownLocationAction implements Action1<Location> {

	private final RealTimeLocationTrackingService service;

	public LastKnownLocationAction(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final void call(Location location) {

		service.logLocationReceived("last known");
	}
}
