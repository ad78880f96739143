/*
 * Logs that real-time tracking was confirmed: one shared Rx callback ignores each emitted value
 * and calls the service's static logger, so it holds no state of its own.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

/**
 * A shared stateless instance. The value is ignored and only the confirmation is logged.
 */
public final class TrackingConfirmedLogger implements Action1 {

	public static final Action1 instance = new TrackingConfirmedLogger();

	private TrackingConfirmedLogger() {}

	@Override
	public final void call(Object value) {

		RealTimeLocationTrackingService.logTrackingConfirmed();
	}
}
