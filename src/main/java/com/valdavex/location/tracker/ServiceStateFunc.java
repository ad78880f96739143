package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.Observable;
import rx.functions.Func1;

public final class ServiceStateFunc implements Func1<Object, Observable<Location>> {

	private final LocationClient trackingObserver;

	public ServiceStateFunc(LocationClient trackingObserver) {
		this.trackingObserver = trackingObserver;
	}

	@Override
	public final Observable<Location> call(Object __) {

		// Each emission calls observeLocation again with the same client. The emitted value is
		// ignored.
		return RealTimeLocationTrackingService.observeLocation(trackingObserver);
	}
}
