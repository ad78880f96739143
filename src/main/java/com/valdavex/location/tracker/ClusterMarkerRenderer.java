/*
 * Draws clusters on a GoogleMap and sends marker clicks back to them. renderClusters swaps all
 * previously drawn markers for new ones and records which cluster each marker stands for.
 * onMarkerClick uses that record to choose between the cluster listener and the item listener.
 * Every method touches map markers, so all belong on the main thread.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shows each cluster as one marker: a single item as a plain marker at its position, a larger
 * cluster as a bubble with its size. A click on one of these markers goes to the matching
 * listener.
 */
public final class ClusterMarkerRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final IconBubble bubble;
    /**
     * Maps each marker on screen to its cluster; this is the only record used to remove markers
     * and to resolve clicks.
     */
    private final Map<Marker, Cluster<T>> shown = new HashMap<>();
    /**
     * Both listeners stay null until set, and while null, clicks on the matching markers return
     * false.
     */
    private ClusterManager.ClusterClickListener<T> clusterClickListener;
    private ClusterManager.ClusterItemClickListener<T> itemClickListener;

    ClusterMarkerRenderer(Context context, GoogleMap map) {
        this.map = map;
        this.bubble = new IconBubble(context);
    }

    @Override
    public final void setOnClusterClickListener(ClusterManager.ClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public final void setOnClusterItemClickListener(ClusterManager.ClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * The markers of the previous clusters are removed first.
     */
    @Override
    public final void renderClusters(Set<? extends Cluster<T>> clusters) {
        clearClusters();
        for (Cluster<T> cluster : clusters) {
            Marker marker = map.addMarker(new MarkerOptions().position(cluster.getPosition()));
            // A cluster of 1 keeps the default marker icon, while a cluster of 5, for example,
            // gets a bubble with the text "5" drawn on white.
            if (cluster.getSize() > 1) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                        bubble.makeIcon(String.valueOf(cluster.getSize()), Color.WHITE)));
            }
            shown.put(marker, cluster);
        }
    }

    @Override
    public final void clearClusters() {
        // Every marker is taken off the map before the map is cleared, otherwise the old markers
        // would stay visible with no record left to remove them.
        for (Marker marker : shown.keySet()) {
            marker.remove();
        }
        shown.clear();
    }

    /**
     * False for a marker this renderer did not add, so the caller can handle it.
     */
    final boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = shown.get(marker);
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() > 1) {
            // A cluster of size 3, for example, goes to clusterClickListener; a cluster of size 1
            // falls through to the item listener.
            return clusterClickListener != null && clusterClickListener.onClusterItemsClick(cluster);
        }
        // A cluster of size 1 has exactly one item, so the first item from its iterator is that
        // item.
        return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
    }
}
