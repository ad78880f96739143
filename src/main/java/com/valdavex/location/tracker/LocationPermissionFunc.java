/*
 * Predicate that ignores the emitted value and answers whether the tracking service currently
 * holds location permission, checking again on each call.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Func1;

public final class LocationPermissionFunc implements Func1<Object, Boolean> {

	private final RealTimeLocationTrackingService service;

	public LocationPermissionFunc(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final Boolean call(Object value) {

		return SetupItemsProvider.hasLocationPermission(service);
	}
}
