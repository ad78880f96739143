/*
 * Provides collection views that filter a source collection without copying it. Both the iterator
 * and size apply the condition again on every pass.
 */
package com.valdavex.location.tracker;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Live filtered views of collections.
 */
public final class FilteredCollections {

    private FilteredCollections() {
    }

    /**
     * The elements of source that meet condition, read from source on each pass.
     */
    public static final class Filtered<E> extends AbstractCollection<E> {

        /**
         * The source is kept by reference, so changes to it show up on the next pass.
         */
        public final Collection<E> source;
        public final Condition<? super E> condition;

        public Filtered(Collection<E> source, Condition<? super E> condition) {
            this.source = source;
            this.condition = condition;
        }

        @Override
        public final Iterator<E> iterator() {
            final Iterator<E> all = source.iterator();
            return new Iterator<E>() {
                // next holds the element that hasNext found, and ready says it has not been
                // returned yet, so repeated hasNext calls never skip an element.
                private E next;
                private boolean ready;

                @Override
                public boolean hasNext() {
                    // Reads from the source until an element passes or the source runs out; for
                    // source [1, 2, 3] with an is-even condition, the first hasNext reads 1 and 2
                    // and keeps 2.
                    while (!ready && all.hasNext()) {
                        E candidate = all.next();
                        if (condition.apply(candidate)) {
                            next = candidate;
                            ready = true;
                        }
                    }
                    return ready;
                }

                @Override
                public E next() {
                    if (!hasNext()) {
                        throw new NoSuchElementException();
                    }
                    // Clearing ready makes the next hasNext search further instead of returning
                    // the same element again.
                    ready = false;
                    return next;
                }
            };
        }

        @Override
        public final int size() {
            // Counts with a full pass on every call, so for [1, 2, 3, 4] with an is-even condition
            // it applies the test four times and returns 2; AbstractCollection's isEmpty calls
            // this and scans everything too.
            int size = 0;
            for (E element : source) {
                if (condition.apply(element)) {
                    size++;
                }
            }
            return size;
        }
    }
}
