/*
 * ClusterManager calls getClusters under its read lock, so code that adds or clears items should
 * hold the matching write lock.
 */
package com.valdavex.location.tracker;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Groups items into the clusters shown at a zoom level.
 */
public interface ClusterAlgorithm<T extends ClusterItem> {
    Set<? extends Cluster<T>> getClusters(double zoom);

    void clearItems();

    void addItem(T item);
}
