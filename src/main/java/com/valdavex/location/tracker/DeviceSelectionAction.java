/*
 * Once the device list arrives, looks up the device with the key given at construction and selects
 * it in the main activity; a list without that key changes nothing.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class DeviceSelectionAction implements Action1<TrackedDeviceList> {
    private final MainActivity activity;
    private final String key;

    DeviceSelectionAction(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void call(TrackedDeviceList list) {
        TrackedDevice trackedDevice = list.getByKey(key);
        if (trackedDevice != null) {
            activity.selectContact(trackedDevice);
        }
    }
}
