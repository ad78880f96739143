/*
 * Maps each Android Location to the server reply stream for reporting it. The fix is converted
 * with LocationFix.fromLocation and sent through the service's trackingRequests.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.Observable;
import rx.functions.Func1;

public final class RealtimeLocationReportFunc implements Func1<Location, Observable<RealtimeReply>> {

	/**
	 * The service is kept so its request object is looked up on every call, not captured once
	 * here.
	 */
	private final RealTimeLocationTrackingService service;

	public RealtimeLocationReportFunc(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final Observable<RealtimeReply> call(Location location) {

		// Reports through the service's own request object. No success or failure logging is
		// attached here.
		return service.trackingRequests.reportLocation(LocationFix.fromLocation(location));
	}
}
