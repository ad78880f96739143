package com.valdavex.location.tracker;

public final class IndexedTrackedItem extends TrackedItem {

    /**
     * An extra int beside device and kind; nothing here checks its range.
     */
    public final int index;

    IndexedTrackedItem(TrackedDevice device, int kind, int index) {
        super(device, kind);
        this.index = index;
    }
}
