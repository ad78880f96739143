/*
 * Point quad tree over a rectangle, [0,1] by [0,1] by default, used to find items within a
 * rectangular range. Items are stored only in leaves. Inserting descends by comparing the point
 * against each node's midlines, and a leaf holding more than 50 items splits into four children
 * and pushes its items down, unless it is already 40 levels deep. search skips nodes whose bounds
 * do not overlap the query.
 */
package com.valdavex.location.tracker;

import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class QuadTree<T extends QuadTree.Item> {
    public final Bounds bounds;
    private final int depth;
    /**
     * Leaf contents: null until the first insert and set back to null once the node splits; public
     * so callers can clear it.
     */
    public List<T> items;
    /**
     * Four children in the order low-x/low-y, high-x/low-y, low-x/high-y, high-x/high-y, or null
     * for a leaf.
     */
    public List<QuadTree<T>> children;

    public QuadTree() {
        this(new Bounds(0.0D, 1.0D, 0.0D, 1.0D));
    }

    private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new Bounds(minX, maxX, minY, maxY), depth);
    }

    private QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    private QuadTree(Bounds bounds, int depth) {
        this.children = null;
        this.bounds = bounds;
        this.depth = depth;
    }

    private void subdivide() {
        this.children = new ArrayList(4);
        this.children.add(new QuadTree(this.bounds.minX, this.bounds.midX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.midX, this.bounds.maxX, this.bounds.minY, this.bounds.midY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.minX, this.bounds.midX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        this.children.add(new QuadTree(this.bounds.midX, this.bounds.maxX, this.bounds.midY, this.bounds.maxY, this.depth + 1));
        List oldItems = this.items;
        // Clearing items first makes the reinserts below see the new children and descend into
        // them rather than refill this node.
        this.items = null;
        Iterator iterator = oldItems.iterator();

        while(iterator.hasNext()) {
            T item = (T)iterator.next();
            this.insert(item.getPoint().x, item.getPoint().y, item);
        }

    }

    /**
     * The point is not checked against the bounds; DistanceBasedAlgorithm checks containment
     * before calling.
     */
    public final void insert(double x, double y, T item) {
        Object node = this;

        while(true) {
            QuadTree current = (QuadTree)node;
            if(current.children == null) {
                if(current.items == null) {
                    current.items = new ArrayList();
                }

                current.items.add(item);
                // At depth 40 a leaf keeps growing past 50 items instead of splitting.
                if(current.items.size() > 50 && current.depth < 40) {
                    current.subdivide();
                }

                return;
            }

            // Values on a midline go to the higher side: in the unit square, (0.5, 0.2) has y
            // below 0.5 and x not below 0.5, so it goes to child 1.
            if(y < current.bounds.midY) {
                if(x < current.bounds.midX) {
                    node = (QuadTree)current.children.get(0);
                } else {
                    node = (QuadTree)current.children.get(1);
                }
            } else if(x < current.bounds.midX) {
                node = (QuadTree)current.children.get(2);
            } else {
                node = (QuadTree)current.children.get(3);
            }
        }
    }

    public final void search(Bounds searchBounds, Collection<T> results) {
        Bounds ownBounds = this.bounds;
        double minX = searchBounds.minX;
        double maxX = searchBounds.maxX;
        double minY = searchBounds.minY;
        double maxY = searchBounds.maxY;
        byte intersects;
        // The comparisons are strict, so boxes that only share an edge do not count as
        // overlapping.
        if(minX < ownBounds.maxX && ownBounds.minX < maxX && minY < ownBounds.maxY && ownBounds.minY < maxY) {
            intersects = 1;
        } else {
            intersects = 0;
        }

        if(intersects != 0) {
            Iterator iterator;
            T item;
            if(this.children != null) {
                iterator = this.children.iterator();

                while(iterator.hasNext()) {
                    QuadTree child = (QuadTree)iterator.next();
                    child.search(searchBounds, results);
                }
            } else if(this.items != null) {
                // A leaf lying wholly inside the query contributes all its items without testing
                // each point.
                if(this.bounds.minX >= searchBounds.minX && this.bounds.maxX <= searchBounds.maxX && this.bounds.minY >= searchBounds.minY && this.bounds.maxY <= searchBounds.maxY) {
                    results.addAll(this.items);
                } else {
                    iterator = this.items.iterator();

                    while(iterator.hasNext()) {
                        item = (T)iterator.next();
                        Point point = item.getPoint();
                        if(searchBounds.contains(point.x, point.y)) {
                            results.add(item);
                        }
                    }
                }
            }

        }
    }

    public interface Item {
        Point getPoint();
    }
}
