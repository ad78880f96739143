/*
 * Plain TrackedItem variant that adds nothing to the device and position.
 */
package com.valdavex.location.tracker;

public final class SimpleTrackedItem extends TrackedItem {

    SimpleTrackedItem(TrackedDevice device, int position) {
        super(device, position);
    }
}
