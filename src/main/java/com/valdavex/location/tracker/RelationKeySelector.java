/*
 * Key selector that maps a contact to its relation key; it is used to index server contacts during
 * a merge.
 */
package com.valdavex.location.tracker;

final class RelationKeySelector implements KeySelector {
    static final KeySelector INSTANCE = new RelationKeySelector();

    private RelationKeySelector() {
    }

    public final Object select(Object x) {
        return ((Contact) x).relationKey;
    }
}
