/*
 * Static helpers that build small immutable maps and sets from fixed arguments. Each helper fills
 * a backing collection chosen by size in newMap or newSet and returns it wrapped as unmodifiable.
 * That backing collection is array-based for up to 256 entries and hashed beyond that. zzb picks a
 * path by argument count and hands three elements to the three-argument zza.
 */
package com.google.android.gms.common.util;

import android.util.ArrayMap;
import android.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {

    public static <K, V> Map<K, V> zza(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map<K, V> map = newMap(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        // A duplicate key overwrites the earlier value, so the result can hold fewer than three
        // entries.
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> zza(
            K key1,
            V value1,
            K key2,
            V value2,
            K key3,
            V value3,
            K key4,
            V value4,
            K key5,
            V value5,
            K key6,
            V value6) {
        Map<K, V> map = newMap(6, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    public static <T> Set<T> zza(T element1, T element2, T element3) {
        Set<T> set = newSet(3, false);
        set.add(element1);
        set.add(element2);
        set.add(element3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * Zero and one element use the shared Collections helpers with no backing allocation.
     * Duplicates collapse, so zzb(a, a) holds one element.
     */
    public static <T> Set<T> zzb(T... elements) {
        switch (elements.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(elements[0]);
            case 2: {
                Set<T> set = newSet(2, false);
                set.add(elements[0]);
                set.add(elements[1]);
                return Collections.unmodifiableSet(set);
            }
            case 3:
                return zza(elements[0], elements[1], elements[2]);
            case 4: {
                Set<T> set = newSet(4, false);
                set.add(elements[0]);
                set.add(elements[1]);
                set.add(elements[2]);
                set.add(elements[3]);
                return Collections.unmodifiableSet(set);
            }
            default: {
                Set<T> set = newSet(elements.length, false);
                Collections.addAll(set, elements);
                return Collections.unmodifiableSet(set);
            }
        }
    }

    private static <T> Set<T> newSet(int capacity, boolean ordered) {
        // Up to 256 elements use the compact ArraySet. Above that, a HashSet with load factor 1.0
        // can take the given capacity without resizing.
        if (capacity <= 256) {
            return new ArraySet<>(capacity);
        }
        return new HashSet<>(capacity, 1.0f);
    }

    /**
     * Same size rule as newSet, but for maps.
     */
    private static <K, V> Map<K, V> newMap(int capacity, boolean ordered) {
        if (capacity <= 256) {
            return new ArrayMap<>(capacity);
        }
        return new HashMap<>(capacity, 1.0f);
    }


}
