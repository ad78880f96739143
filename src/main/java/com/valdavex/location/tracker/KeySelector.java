/*
 * A functional interface, so a lambda can serve as the key function. Keys end up in a HashMap and
 * rely on equals and hashCode.
 */
package com.valdavex.location.tracker;

/**
 * Gives the key an item is indexed by in ListIndexer.indexBy.
 */
interface KeySelector<T, K> {
    K select(T item);
}
