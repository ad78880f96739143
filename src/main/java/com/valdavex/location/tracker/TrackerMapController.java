/*
 * Owns the Google Map for the tracker screen. It configures the map, routes map and
 * cluster-manager callbacks back to itself, and keeps the contact markers and the current
 * selection. Zoom, selection and tapped history entries are published through behavior subjects
 * that replay the latest value. Lookups by key assume the key is present in markers, because
 * zoomToItem and centerOnItem dereference the result.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.HashMap;

import rx.subjects.BehaviorSubject;

public final class TrackerMapController implements MapTypePreferences.MapTypeListener, ClusterManager.ClusterItemClickListener, ClusterManager.ClusterClickListener<HistoryMarker> {

	/**
	 * Fed by CameraMoveListener with the zoom on each camera move.
	 */
	public final BehaviorSubject<Float>  zoomSubject = BehaviorSubject.create();
	/**
	 * Emits the tag of the focused contact marker, or null when focus is cleared.
	 */
	public final BehaviorSubject<String> selectedIdSubject = BehaviorSubject.create();
	/**
	 * Emits the id of a tapped history marker, either on its own or as the first item of a tapped
	 * cluster.
	 */
	public final BehaviorSubject<Integer> selectedHistoryIndexSubject = BehaviorSubject.create();

	public final GoogleMap map;
	public final ClusterManager<HistoryMarker> clusterManager;
	/**
	 * Contact markers by key. MarkerClickListener looks entries up by marker tag, so each key must
	 * equal its marker's tag.
	 */
	public final HashMap<String, ContactMarker> markers = new HashMap<>();
	/**
	 * Focused contact marker or null. In this class it is changed only by focusMarker and
	 * clearFocus.
	 */
	public ContactMarker selected;

	private final MarkerIconCache markerIcons;
	private final Context context;
	private final LatLng zeroLatLng = new LatLng(0, 0);

	public TrackerMapController(final Context context, final GoogleMap googleMap, MapTypeSetting mapType) {

		this.context = context;
		markerIcons = new MarkerIconCache(this.context);
		map = googleMap;
		clusterManager = new ClusterManager<>(this.context, googleMap);
		// Initializes the Maps API so camera and descriptor factories can be used.
		MapsInitializer.initialize(this.context);

		// Enabling the my-location layer requires location permission, or the call throws
		// SecurityException.
		map.setMyLocationEnabled(true);
		map.setMapType(mapType.type);

		final UiSettings settings = map.getUiSettings();
		// The location dot stays visible, but the built-in my-location and zoom buttons are
		// hidden.
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setMapToolbarEnabled(true);

		map.setOnMarkerClickListener(new MarkerClickListener(this));
		map.setOnCameraIdleListener(new CameraIdleListener(this));
		map.setOnMapClickListener(new MapClickListener(this));
		map.setOnCameraMoveListener(new CameraMoveListener(this));

		// Cluster taps and single-item taps are both routed to this controller, on the manager and
		// on its renderer.
		clusterManager.clickHandler = this;
		clusterManager.renderer.setOnClusterClickListener(this);
		clusterManager.itemClickHandler = this;
		clusterManager.renderer.setOnClusterItemClickListener(this);
	}

	public final void refreshClusters() {
		// Items are cleared under the write lock, with the unlock in finally, so an exception in
		// clearItems cannot leave the lock held. Clustering runs only after the lock is released.
		clusterManager.algorithmLock.writeLock().lock();
		try {
			clusterManager.algorithm.clearItems();
		} finally {
			clusterManager.algorithmLock.writeLock().unlock();
		}
		clusterManager.cluster();
	}

	public final void animateToLocation(final Location location) {

		animateToPosition(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	public final void animateToPosition(LatLng latLng) {

		// Zoom is fixed at 15, so each animation also resets the zoom regardless of its current
		// level.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	}

	public final void applyPadding(Padding padding) {

		// Padding insets the area the camera centres on and the area where map controls are drawn.
		map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
	}

	@Override
	public final void onMapTypeChanged(MapTypeSetting type) {

		map.setMapType(type.type);
	}

	final void focusMarker(final ContactMarker newSelection) {

		// Focusing the marker that is already selected does nothing, so subscribers never receive
		// a duplicate id.
		if (selected != newSelection) {

			if (selected != null) {

				// The old selection is deselected before the new one is set, so only one marker is
				// focused at a time.
				selected.deselect();
			}

			Logger.debug("Focusing %s", newSelection.marker.getTitle());

			// The circle is shown only for a visible marker, so a hidden marker never leaves a
			// stray circle behind.
			if (newSelection.marker.isVisible()) {

				newSelection.circle.setVisible(true);
			}

			selected = newSelection;
			selectedIdSubject.onNext(newSelection.marker.getTag().toString());
		}
	}

	public final void focusItem(final TrackedDevice item) {

		final ContactMarker marker = markers.get(item.key);
		focusMarker(marker);
	}

	@Override
	public final boolean onClusterItemsClick(Cluster<HistoryMarker> cluster) {
		// Only the first item of the tapped cluster is reported, and the cast requires getItems to
		// return an ArrayList.
		selectedHistoryIndexSubject.onNext(((HistoryMarker) ((ArrayList) cluster.getItems()).get(0)).id);
		return true;
	}

	@Override
	public final boolean onClusterItemClick(ClusterItem item) {
		HistoryMarker marker = (HistoryMarker) item;
		selectedHistoryIndexSubject.onNext(marker.id);
		return true;
	}

	public final void clearFocus() {

		// Clearing with no selection does nothing, so null is published once per deselection.
		if (selected != null) {
			selected.deselect();
			selected = null;
			selectedIdSubject.onNext(null);
		}
	}

	public final void zoomToItem(final TrackedDevice item) {

		final ContactMarker marker = markers.get(item.key);
		// Jumps without animation, unlike centerOnItem, which animates to the same zoom of 15.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.marker.getPosition(), 15));
	}

	public final void centerOnItem(final TrackedDevice value) {

		ContactMarker itemMarker = markers.get(value.key);
		animateToPosition(itemMarker.marker.getPosition());
	}

	/**
	 * Does not add the result to markers. Click handling and the focus methods find only markers
	 * that the caller stores there under the contact's key.
	 */
	public final ContactMarker createMarker(final TrackedDevice contact) {

		// Marker and circle both start at (0, 0); ContactMarker moves them to the contact's fix.
		return new ContactMarker(contact, map.addMarker(new MarkerOptions().position(zeroLatLng)), map.addCircle(new CircleOptions().center(zeroLatLng)), markerIcons);
	}
}
