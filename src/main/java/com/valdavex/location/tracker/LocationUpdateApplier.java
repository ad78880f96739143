/*
 * Applies a batch of API location updates to the captured list, matching each update by relation
 * key. It records the newest fix time in preferences, so the next request starts from there; an
 * empty batch changes nothing.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class LocationUpdateApplier implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDeviceList contacts;

    LocationUpdateApplier(ContactTracker tracker, TrackedDeviceList contacts) {
        this.tracker = tracker;
        this.contacts = contacts;
    }

    public final void call(Object list) {
        List<LocationUpdate> updates = (List<LocationUpdate>) list;
        if (updates.size() == 0) {
            return;
        }

        long latestTimestamp = 0;

        for (LocationUpdate update : updates) {
            Logger.debug("Applying location update %s", update.toString());
            TrackedDevice contact = this.contacts.getByKey(update.relationKey);
            if (contact == null) {
                Logger.warn("Update ignored because contact with key %s was not found", update.relationKey);
            } else {
                this.tracker.updateLocation(contact, update.location.toGeoPoint());
                // The contact's location is read after the update, so a skipped unchanged fix
                // still counts its existing time; for example, updates that leave times 50 and 70
                // store 70.
                latestTimestamp = Math.max(latestTimestamp, contact.location.timestamp);
            }
        }

        // If no key matched, latestTimestamp stays 0 and the stored time is kept.
        if (latestTimestamp != 0) {
            this.tracker.authStore.setLastContactUpdateTime(latestTimestamp);
        }
    }
}
