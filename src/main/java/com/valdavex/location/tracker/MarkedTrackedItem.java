/*
 * Item type for location events; ActiveIdFilter and ReadyIdFilter cast to it.
 */
package com.valdavex.location.tracker;

public final class MarkedTrackedItem extends TrackedItem {

    MarkedTrackedItem(TrackedDevice device, int position) {        
        super(device, position);
    }
}
