/*
 * Links a clustering algorithm to a GoogleMap. Items go into the algorithm under the write lock of
 * algorithmLock. cluster() asks for the groups at the camera's current zoom under the read lock,
 * then has the renderer replace the markers on the map. The map's listeners forward events to
 * onCameraIdle and onMarkerClick.
 */
package com.valdavex.location.tracker;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Clusters items for the map's current zoom and hands the clusters to its renderer.
 * The map's marker clicks and camera idles are forwarded here.
 */
public final class ClusterManager<T extends ClusterItem> {
    /**
     * Items are added and cleared under the write lock; clustering reads under the read lock.
     */
    public final ReadWriteLock algorithmLock = new ReentrantReadWriteLock();
    public final ClusterAlgorithm<T> algorithm = new CachingAlgorithm<>(new DistanceBasedAlgorithm<T>());
    public final ClusterMarkerRenderer<T> renderer;
    /**
     * The click handlers as set by the owner; the renderer calls the ones given to it.
     */
    public ClusterClickListener<T> clickHandler;
    public ClusterItemClickListener<T> itemClickHandler;

    private final GoogleMap map;

    /**
     * The renderer gets the same map, so the markers it adds and the clicks passed to
     * onMarkerClick refer to a single map.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new ClusterMarkerRenderer<>(context, map);
    }

    public final void cluster() {
        Set<? extends Cluster<T>> clusters;
        algorithmLock.readLock().lock();
        try {
            // The zoom is read from the map on every call, and GoogleMap calls must run on the
            // main thread, so cluster() must be called from there.
            clusters = algorithm.getClusters(map.getCameraPosition().zoom);
        } finally {
            algorithmLock.readLock().unlock();
        }
        // Rendering happens after the read lock is released, so writers wait only for the
        // clustering itself and not for the marker changes.
        renderer.renderClusters(clusters);
    }

    /**
     * The clusters depend on the zoom, so they are made again whenever the camera stops.
     */
    public final void onCameraIdle() {
        cluster();
    }

    /**
     * True when the marker is one of the cluster markers and its click was handled.
     */
    public final boolean onMarkerClick(Marker marker) {
        return renderer.onMarkerClick(marker);
    }

    public interface ClusterClickListener<T extends ClusterItem> {
        boolean onClusterItemsClick(Cluster<T> cluster);
    }

    public interface ClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
