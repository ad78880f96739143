/*
 * Forwards the map's camera-idle event to the controller's cluster manager, which is the only work
 * done when the camera settles.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.GoogleMap;

final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

	private final TrackerMapController controller;

	CameraIdleListener(TrackerMapController controller) {

		this.controller = controller;
	}

	@Override
	public final void onCameraIdle() {

		controller.clusterManager.onCameraIdle();
	}
}
