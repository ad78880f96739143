/*
 * Contract for an object that renders a given set of clusters, clears them again, and accepts
 * listeners for clicks on clusters and on single items.
 */
package com.valdavex.location.tracker;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void setOnClusterClickListener(ClusterManager.ClusterClickListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.ClusterItemClickListener<T> listener);

    void renderClusters(Set<? extends Cluster<T>> clusters);

    void clearClusters();
}
