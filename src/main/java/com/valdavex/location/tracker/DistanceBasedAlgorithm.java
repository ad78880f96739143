/*
 * Groups items into clusters by projected distance. Each item is projected onto a unit-square
 * world and kept both in a list, which sets the visiting order, and in a quad tree used for range
 * searches. For each item not yet placed, getClusters searches a square around it whose side
 * halves with each zoom level. A lone hit stays a single-item cluster; otherwise a new cluster
 * centred on that item takes the hits, and an item already claimed by another cluster moves only
 * if the new centre is at least as close. All access to the list and tree is synchronized on the
 * tree.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DistanceBasedAlgorithm<T extends ClusterItem> implements ClusterAlgorithm<T> {
    /**
     * A world width of 1 matches the quad tree's default [0,1] bounds, so projected points fall
     * inside the tree's space.
     */
    private static final SphericalMercatorProjection WORLD_PROJECTION =
            new SphericalMercatorProjection(1);

    private final Collection<QuadItem<T>> items =
            new ArrayList<QuadItem<T>>();
    private final QuadTree<QuadItem<T>> quadTree = new QuadTree<QuadItem<T>>();

    @Override
    public final Set<? extends Cluster<T>> getClusters(double zoom) {
        int discreteZoom = (int)zoom;
        // Search box side in world units is 100/2^zoom/256: zoom 0 gives about 0.39 and zoom 2
        // about 0.098 of the world width.
        double zoomSpecificSpan = 100.0D / Math.pow(2.0D, discreteZoom) / 256.0D;
        Set visitedCandidates = new HashSet();
        Set results = new HashSet();
        Map distanceToCluster = new HashMap();
        Map itemToCluster = new HashMap();
        synchronized(this.quadTree) {
            Iterator itemIterator = this.items.iterator();

            while(itemIterator.hasNext()) {
                DistanceBasedAlgorithm.QuadItem candidate = (DistanceBasedAlgorithm.QuadItem)itemIterator.next();
                if(!visitedCandidates.contains(candidate)) {
                    Point point = candidate.point;
                    double halfSpan = zoomSpecificSpan / 2.0D;
                    Bounds searchBounds = new Bounds(point.x - halfSpan, point.x + halfSpan, point.y - halfSpan, point.y + halfSpan);
                    ArrayList clusterItems = new ArrayList();
                    this.quadTree.search(searchBounds, clusterItems);
                    // A count of one means the search found only the candidate, which then stands
                    // alone at distance 0.
                    if(clusterItems.size() == 1) {
                        results.add(candidate);
                        visitedCandidates.add(candidate);
                        distanceToCluster.put(candidate, Double.valueOf(0.0D));
                    } else {
                        // The cluster is centred on the candidate's position, not on the mean of
                        // its members.
                        StaticCluster cluster = new StaticCluster(candidate.clusterItem.getPosition());
                        results.add(cluster);
                        Iterator clusterItemIterator = clusterItems.iterator();

                        while(clusterItemIterator.hasNext()) {
                            DistanceBasedAlgorithm.QuadItem quadItem = (DistanceBasedAlgorithm.QuadItem)clusterItemIterator.next();
                            Double existingDistance = (Double)distanceToCluster.get(quadItem);
                            // squared distance to the candidate
                            double distance = ((quadItem.point.x - candidate.point.x) * (quadItem.point.x - candidate.point.x) + (quadItem.point.y - candidate.point.y) * (quadItem.point.y - candidate.point.y));
                            // Worked case: an item at squared distance 0.0001 from an earlier
                            // centre and 0.000025 from this one fails the less-than test and is
                            // moved; equal distances also move it.
                            if(existingDistance == null) {
                                distanceToCluster.put(quadItem, Double.valueOf(distance));
                                cluster.items.add(quadItem.clusterItem);
                                itemToCluster.put(quadItem, cluster);
                            } else if(!(existingDistance.doubleValue() < distance)) {
                                // the item moves to the closer cluster
                                ((StaticCluster)itemToCluster.get(quadItem)).items.remove(quadItem.clusterItem);
                                distanceToCluster.put(quadItem, Double.valueOf(distance));
                                cluster.items.add(quadItem.clusterItem);
                                itemToCluster.put(quadItem, cluster);
                            }
                        }

                        // Every hit is marked visited, including items that stayed with a closer
                        // earlier cluster, so none of them starts a cluster of its own later.
                        visitedCandidates.addAll(clusterItems);
                    }
                }
            }

            return results;
        }
    }

    @Override
    public final void clearItems() {
        synchronized(this.quadTree) {
            this.items.clear();
            // Dropping the children and clearing the root's leaf list leaves an empty tree, ready
            // for fresh inserts.
            this.quadTree.children = null;
            if(this.quadTree.items != null) {
                this.quadTree.items.clear();
            }

        }
    }

    @Override
    public final void addItem(T item) {
        DistanceBasedAlgorithm.QuadItem quadItem = new DistanceBasedAlgorithm.QuadItem(item);
        synchronized(this.quadTree) {
            this.items.add(quadItem);
            Point point = quadItem.getPoint();
            // Only points inside the tree's bounds are inserted into the tree; the item is added
            // to the list either way.
            if(this.quadTree.bounds.contains(point.x, point.y)) {
                this.quadTree.insert(point.x, point.y, quadItem);
            }

        }
    }

    /**
     * Wraps one item together with its projected point, computed once, so it can be stored in the
     * tree and also returned as a single-item cluster.
     */
    static final class QuadItem<T extends ClusterItem> implements QuadTree.Item, Cluster<T> {
        final T clusterItem;
        private final LatLng position;
        final Point point;
        private Set<T> singleton;

        private QuadItem(T item) {
            this.clusterItem = item;
            this.position = item.getPosition();
            this.point = DistanceBasedAlgorithm.WORLD_PROJECTION.toPoint(this.position);
            this.singleton = Collections.singleton(this.clusterItem);
        }

        @Override
        public final LatLng getPosition() {
            return this.position;
        }

        @Override
        public final Collection<T> getItems() {
            return this.singleton;
        }

        @Override
        public final int getSize() {
            return 1;
        }

        @Override
        public final Point getPoint() {
            return this.point;
        }

        @Override
        public final boolean equals(Object other) {
            // Equality and hashing follow the wrapped item, so the maps and sets in getClusters
            // treat two wrappers of equal items as one.
            return !
                    (other instanceof DistanceBasedAlgorithm.QuadItem)?
                    false:((DistanceBasedAlgorithm.QuadItem)other).clusterItem.equals(this.clusterItem);
        }

        @Override
        public final int hashCode() {
            return this.clusterItem.hashCode();
        }
    }
}
