/*
 * Clears the controller's focused contact marker when the map background is tapped. The tapped
 * coordinates are ignored.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {

	private final TrackerMapController controller;

	MapClickListener(TrackerMapController controller) {

		this.controller = controller;
	}

	@Override
	public final void onMapClick(LatLng latLng) {

		controller.clearFocus();
	}
}
