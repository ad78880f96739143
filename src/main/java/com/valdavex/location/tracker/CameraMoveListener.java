/*
 * Publishes the camera's current zoom to the controller's zoom subject on each camera move, so
 * subscribers see intermediate zoom levels during gestures and animations.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.GoogleMap;

final class CameraMoveListener implements GoogleMap.OnCameraMoveListener {

	private final TrackerMapController controller;

	CameraMoveListener(TrackerMapController controller) {

		this.controller = controller;
	}

	@Override
	public final void onCameraMove() {

		controller.zoomSubject.onNext(controller.map.getCameraPosition().zoom);
	}
}
