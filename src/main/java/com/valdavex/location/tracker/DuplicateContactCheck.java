/*
 * Combines a new tracked device with the current device list and stores it through ContactTracker,
 * unless its key is already present.
 */
package com.valdavex.location.tracker;

import rx.functions.Func2;

final class DuplicateContactCheck implements Func2<TrackedDevice, TrackedDeviceList, TrackedDevice> {
    private final ContactTracker repository;

    DuplicateContactCheck(ContactTracker repository) {
        this.repository = repository;
    }

    @Override public final TrackedDevice call(TrackedDevice trackedDevice, TrackedDeviceList trackedDeviceList) {
        if (trackedDeviceList.containsKey(trackedDevice.key)) {
            TrackedDevice repeat = trackedDeviceList.getByKey(trackedDevice.key);
            Logger.debug("Contact %s has already been added", trackedDevice.displayName);
            // Throwing here sends the ContactException, carrying the already stored entry, to the
            // stream's error path, and nothing is added.
            throw new ContactTracker.ContactException(repeat);
        }
        repository.addContact(trackedDeviceList, trackedDevice);
        return trackedDevice;
    }
}
