/*
 * Passes a location through as a filter only when its reported accuracy radius is within the
 * remotely configured limit.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Func1;

public final class AccuracyFilterFunc implements Func1<Location, Boolean> {

	private final RealTimeLocationTrackingService service;

	public AccuracyFilterFunc(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final Boolean call(Location location) {

		// The comparison is inclusive and the long limit is narrowed to int first, so with a limit
		// of 20 an accuracy of 20.0 m passes and 20.1 m is dropped.
		return location.getAccuracy() <= (int) service.settings.remoteConfig.getLong("real_time_tracking_accuracy_meters");
	}
}
