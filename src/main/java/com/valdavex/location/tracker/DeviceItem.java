/*
 * List item that wraps a TrackedDevice together with its position and adds nothing to TrackedItem.
 */
package com.valdavex.location.tracker;

public final class DeviceItem extends TrackedItem {

    DeviceItem(TrackedDevice device, int position) {
        super(device, position);
    }
}
