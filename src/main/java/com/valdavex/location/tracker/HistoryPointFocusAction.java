/*
 * Receives a contact's location path and pans the fragment's map to one of its points. The zoom
 * stays as it is because newLatLng changes only the camera target.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.valdavex.glt.tracker.fragments.MainFragment;

import rx.functions.Action1;

/**
 * Moves the camera, at its zoom, to the history point with the index, counted in the same copy
 * of the path the timeline and history markers are built from.
 */
public final class HistoryPointFocusAction implements Action1<LocationPath> {
    private final MainFragment fragment;
    private final int index;

    public HistoryPointFocusAction(MainFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void call(LocationPath path) {
        // The points are copied into a fresh list on every call; an index past the end of that
        // list throws IndexOutOfBoundsException.
        GeoFix point = ListCopier.copyPoints(path).get(index);
        fragment.markerManager.map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(point.latitude, point.longitude)));
    }
}
