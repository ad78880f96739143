/*
 * Shared key extractor that returns a TrackedDevice's key; TrackedDeviceList uses it to index
 * devices.
 */
package com.valdavex.location.tracker;

final class DeviceKeyFunc implements KeyExtractor {

    static final KeyExtractor INSTANCE = new DeviceKeyFunc();

    private DeviceKeyFunc() {
    }

    public final Object apply(Object item) {
        return ((TrackedDevice)item).key;
    }
}
