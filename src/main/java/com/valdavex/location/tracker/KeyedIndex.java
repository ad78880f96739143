package com.valdavex.location.tracker;

import java.util.HashMap;

/**
 * Items by key, as built by ListIndexer.
 */
final class KeyedIndex<K, V> extends HashMap<K, V> {
}
