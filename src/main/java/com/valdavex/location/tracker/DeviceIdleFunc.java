/*
 * Answers whether the device is in Doze idle mode and ignores the emitted value.
 */
package com.valdavex.location.tracker;

import android.os.Build;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Func1;

public final class DeviceIdleFunc implements Func1<Object, Boolean> {

	private final RealTimeLocationTrackingService service;

	public DeviceIdleFunc(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final Boolean call(Object value) {

		// isDeviceIdleMode exists only from API 23 (M), so older devices count as never idle. The
		// version check short-circuits before the call is made.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && service.powerManager.isDeviceIdleMode();
	}
}
