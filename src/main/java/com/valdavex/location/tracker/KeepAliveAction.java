/*
 * Handles each keep-alive reply from the realtime server. A false keepAlive flag logs the reason
 * and stops the tracking service, and a true flag changes nothing.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import rx.functions.Action1;

public final class KeepAliveAction implements Action1<RealtimeReply> {

	private final RealTimeLocationTrackingService service;

	public KeepAliveAction(RealTimeLocationTrackingService service) {

		this.service = service;
	}

	@Override
	public final void call(RealtimeReply keepAliveResponse) {

		if (!keepAliveResponse.keepAlive) {
			Logger.info("Server says no one is tracking, stopping");
			service.stopSelf();
		}
	}
}
