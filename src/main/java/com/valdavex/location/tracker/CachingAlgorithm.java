/*
 * Wraps another clustering algorithm and memoizes its results per whole zoom level in a five-entry
 * LRU cache. A request computes or reuses its own level, then starts background threads to
 * precompute the neighbouring levels when they are not cached. Adding or clearing items empties
 * the cache, because any stored result would be stale.
 */
package com.valdavex.location.tracker;

import android.support.v4.util.LruCache;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CachingAlgorithm<T extends ClusterItem> implements ClusterAlgorithm<T> {
    /**
     * Maps a whole zoom level to its cluster set; at most five levels are kept, and the least
     * recently used is dropped first.
     */
    private final LruCache<Integer, Set<? extends Cluster<T>>>
            cache = new LruCache(5);
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final ClusterAlgorithm<T>
            algorithm;

    public CachingAlgorithm(ClusterAlgorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public final Set<? extends Cluster<T>> getClusters(double zoom) {
        // Truncates, so 12.7 and 12.2 share the cache entry for 12; the prefetches below then
        // target 13 and 11.
        int discreteZoom = (int)zoom;
        Set clusters = this.fetchClusters(discreteZoom);
        if(this.cache.get(discreteZoom + 1) == null) {
            (new Thread(new CachingAlgorithm.PrefetchTask(discreteZoom + 1))).start();
        }

        if(this.cache.get(discreteZoom - 1) == null) {
            (new Thread(new CachingAlgorithm.PrefetchTask(discreteZoom - 1))).start();
        }

        return clusters;
    }

    final Set<? extends Cluster<T>> fetchClusters(int discreteZoom) {
        this.lock.readLock().lock();
        Set clusters = this.cache.get(discreteZoom);
        this.lock.readLock().unlock();
        // Double-checked: after trading the read lock for the write lock, another thread may
        // already have computed this level, so the cache is read again before the costly
        // computation.
        if(clusters == null) {
            this.lock.writeLock().lock();
            clusters = this.cache.get(discreteZoom);
            if(clusters == null) {
                clusters = this.algorithm.getClusters(discreteZoom);
                this.cache.put(discreteZoom, clusters);
            }

            this.lock.writeLock().unlock();
        }

        return clusters;
    }

    @Override
    public final void clearItems() {
        this.algorithm.clearItems();
        this.cache.evictAll();
    }

    @Override
    public final void addItem(T item) {
        this.algorithm.addItem(item);
        this.cache.evictAll();
    }

    final class PrefetchTask implements Runnable {
        private final int zoom;

        public PrefetchTask(int zoom) {
            this.zoom = zoom;
        }

        @Override
        public final void run() {
            try {
                // Waits 500 to 1000 ms before computing; an interrupt only cuts the wait short,
                // and the fetch still runs.
                Thread.sleep((long)(500.0D + Math.random() * 500.0D));
            } catch (InterruptedException e) {
                ;
            }

            CachingAlgorithm.this.fetchClusters(this.zoom);
        }
    }
}
