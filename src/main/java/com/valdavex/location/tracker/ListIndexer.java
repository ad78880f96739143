/*
 * Turns an iterable into a KeyedIndex by asking a key function for each item's key. index and
 * indexBy do the same work, one through KeyExtractor and the other through KeySelector.
 */
package com.valdavex.location.tracker;

/**
 * Builds a key map over items; an item whose key repeats replaces the earlier one.
 */
final class ListIndexer {

    private ListIndexer() {
    }

    static <K, V> KeyedIndex<K, V> index(Iterable<V> items, KeyExtractor<? super V, ? extends K> extractor) {
        KeyedIndex<K, V> index = new KeyedIndex<>();
        for (V item : items) {
            // With items A (key 1), B (key 2) and C (key 1), the result maps 1 to C and 2 to B,
            // since put overwrites.
            index.put(extractor.apply(item), item);
        }
        return index;
    }

    static <K, V> KeyedIndex<K, V> indexBy(Iterable<V> items, KeySelector<? super V, ? extends K> selector) {
        KeyedIndex<K, V> index = new KeyedIndex<>();
        for (V item : items) {
            // Same overwrite rule as index: for a repeated key, the last item in iteration order
            // is kept.
            index.put(selector.select(item), item);
        }
        return index;
    }
}
