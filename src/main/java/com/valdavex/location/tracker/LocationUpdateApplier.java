package com.valdavex.location.tracker;

import java.util.List;

import rx.functions.Action1;

final class LocationUpdateApplier implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDeviceList contacts;

    LocationUpdateApplier(ContactTracker parent, TrackedDeviceList contacts) {
        this.tracker = parent;
        this.contacts = contacts;
    }

    public final void call(Object upds) {
        List<LocationUpdate> updates = (List<LocationUpdate>) upds;
        // An empty batch returns before the stored update time is touched.
        if (updates.size() == 0) {
            return;
        }

        long latestTimestamp = 0;

        for (LocationUpdate upd : updates) {
            Logger.debug("Applying location update %s", upd.toString());
            TrackedDevice cnt = this.contacts.getByKey(upd.relationKey);
            if (cnt == null) {
                Logger.warn("Update ignored because contact with key %s was not found", upd.relationKey);
            } else {
                this.tracker.updateLocation(cnt, upd.location.toGeoPoint());
                // Uses the contact's fix after the update, even when it was ignored as unchanged:
                // fixes at 100 and 250 store 250.
                latestTimestamp = Math.max(latestTimestamp, cnt.location.timestamp);
            }
        }

        // If no key matched, latestTimestamp stays 0 and the stored time is kept.
        if (latestTimestamp != 0) {
            this.tracker.authStore.setLastContactUpdateTime(latestTimestamp);
        }
    }
}
