/*
 * Turns each incoming value of any type into a new location Observable from
 * RealTimeLocationTrackingService.observeLocation, made with the held client. Its signature fits
 * operators such as flatMap, where every emission starts another location read.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.Observable;
import rx.functions.Func1;

public final class LastKnownLocationFunc implements Func1<Object, Observable<Location>> {

	private final LocationClient locationClient;

	public LastKnownLocationFunc(LocationClient locationClient) {
		this.locationClient = locationClient;
	}

	@Override
	public final Observable<Location> call(Object ignored) {

		// Each emission calls observeLocation again with the same client. The emitted value is
		// ignored.
		return RealTimeLocationTrackingService.observeLocation(locationClient);
	}
}
