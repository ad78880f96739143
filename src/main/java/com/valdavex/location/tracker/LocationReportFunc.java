/*
 * Maps each location to an upload. It converts the location to a location fix and reports it
 * through the history API, then records a sync success for each emitted reply or a failure on
 * error.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.valdavex.glt.tracker.services.AutoSyncService;

import rx.Observable;
import rx.functions.Func1;

public final class LocationReportFunc implements Func1<Location, Observable<?>> {

	private final AutoSyncService service;

	public LocationReportFunc(AutoSyncService service) {
		this.service = service;
	}

	@Override
	public final Observable<?> call(Location location) {

		return TrackerApp.getAppComponent().getApi().historyApi().reportLocation(LocationFix.fromLocation(location))
				.doOnNext(AutoSyncDoneAction.instance).doOnError(AutoSyncErrorAction.instance);
	}
}
