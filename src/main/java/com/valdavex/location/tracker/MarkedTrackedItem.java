package com.valdavex.location.tracker;

/**
 * ReadyIdFilter and ActiveIdFilter cast locationEvents items to this type.
 */
public final class MarkedTrackedItem extends TrackedItem {

    MarkedTrackedItem(TrackedDevice devices, int kind) {        
        super(devices, kind);
    }
}
