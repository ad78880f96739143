/*
 * Static helpers that walk an Iterable once and collect the items into a new ArrayList. copyPoints
 * applies copy to a path's points so that callers can index the result.
 */
package com.valdavex.location.tracker;

import java.util.ArrayList;

import rx.functions.Func1;

/**
 * Copies items into new lists, as they are or mapped one by one.
 */
public final class ListCopier {

    /**
     * A private constructor, so the class serves only as a holder of static methods.
     */
    private ListCopier() {
    }

    /**
     * The new list holds the same item references in iteration order; an empty iterable gives an
     * empty list.
     */
    public static <T> ArrayList<T> copy(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static ArrayList<GeoFix> copyPoints(LocationPath path) {
        return copy(path.points);
    }

    /**
     * mapper is called once per item, in order, and each result is added exactly as returned,
     * nulls included.
     */
    public static <T, R> ArrayList<R> map(Iterable<? extends T> items, Func1<? super T, ? extends R> mapper) {
        ArrayList<R> list = new ArrayList<>();
        for (T item : items) {
            list.add(mapper.call(item));
        }
        return list;
    }
}
