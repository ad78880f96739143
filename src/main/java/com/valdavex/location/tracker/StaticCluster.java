/*
 * Cluster with a fixed centre and a mutable member list that DistanceBasedAlgorithm fills and
 * edits after creation.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng center;
    /**
     * Package-visible so the algorithm can add members and move them between clusters.
     */
    final List<T> items = new ArrayList();

    public StaticCluster(LatLng center) {
        this.center = center;
    }

    @Override
    public final LatLng getPosition() {
        return this.center;
    }

    @Override
    public final Collection<T> getItems() {
        return this.items;
    }

    @Override
    public final int getSize() {
        return this.items.size();
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hash cover the centre and the members in list order, so both change
        // whenever the list is edited.
        return !(other instanceof StaticCluster)?false:((StaticCluster)other).center.equals(this.center) && ((StaticCluster)other).items.equals(this.items);
    }

    @Override
    public final int hashCode() {
        return this.center.hashCode() + this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "StaticCluster{mCenter=" + this.center + ", mItems.size=" + this.items.size() + '}';
    }
}
