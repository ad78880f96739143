/*
 * Reloads the tracking service's contacts each time the stream emits. The value is ignored, so any
 * update signal will trigger it.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

public final class TrackingUpdateAction implements Action1<Object> {

	private final RealTimeLocationTrackingService service;

	public TrackingUpdateAction(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final void call(Object ignored) {

		service.reloadContacts();
	}
}
