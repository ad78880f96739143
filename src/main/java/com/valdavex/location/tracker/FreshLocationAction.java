/*
 * Side-effect callback that logs each fresh location under the label "fresh". The location's
 * content is not used, only its arrival.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

public final class FreshLocationAction implements Action1<Location> {

	private final RealTimeLocationTrackingService service;

	public FreshLocationAction(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final void call(Location location) {

		service.logLocationReceived("fresh");
	}
}
