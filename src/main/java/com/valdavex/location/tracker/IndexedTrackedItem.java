package com.valdavex.location.tracker;

public final class IndexedTrackedItem extends TrackedItem {

    /**
     * The change code beside device and position; nothing here checks its range.
     */
    public final int changeCode;

    IndexedTrackedItem(TrackedDevice device, int position, int changeCode) {
        super(device, position);
        this.changeCode = changeCode;
    }
}
