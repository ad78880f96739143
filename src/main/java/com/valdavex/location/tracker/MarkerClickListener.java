/*
 * Routes marker taps. The cluster manager gets the first chance, and a tap it declines focuses the
 * contact marker whose key equals the tapped marker's tag.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

	private final TrackerMapController controller;

	MarkerClickListener(TrackerMapController controller) {

		this.controller = controller;
	}

	@Override
	public final boolean onMarkerClick(final Marker marker) {

		if (!controller.clusterManager.onMarkerClick(marker)) {

			final String tag = marker.getTag().toString();
			final ContactMarker contactMarker = controller.markers.get(tag);
			controller.focusMarker(contactMarker);
		}

		// Returning true consumes the tap, so the map's default camera move and info window do not
		// happen.
		return true;
	}
}
