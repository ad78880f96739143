/*
 * Item type for lookup events; RequestIdFilter and TimeoutIdFilter cast to it.
 */
package com.valdavex.location.tracker;

public final class TimedTrackedItem extends TrackedItem {

    TimedTrackedItem(TrackedDevice device, int position) {
        super(device, position);
    }
}
