/*
 * A success callback with no state. Whatever the report call returned is dropped, and
 * RealTimeLocationTrackingService.logLocationReported is called instead.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

/**
 * A shared stateless instance. The response is ignored and only the report is logged.
 */
public final class LocationReportedLogger implements Action1<Object> {

	public static final Action1<Object> instance = new LocationReportedLogger();

	/**
	 * Private, so instance is the only object of this class.
	 */
	private LocationReportedLogger() {}

	@Override
	public final void call(Object response) {

		RealTimeLocationTrackingService.logLocationReported();
	}
}
