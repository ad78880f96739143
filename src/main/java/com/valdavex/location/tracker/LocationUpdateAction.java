/*
 * Applies a location fix to the contact with the captured key in the delivered list through
 * updateLocation, then publishes that contact and its index on the location event stream.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class LocationUpdateAction implements Action1 {
    private final ContactTracker tracker;
    private final String contactKey;
    private final GeoFix location;

    public LocationUpdateAction(ContactTracker tracker, String key, GeoFix loc) {
        this.tracker = tracker;
        this.contactKey = key;
        this.location = loc;
    }

    public final void call(Object list) {
        TrackedDeviceList contacts = (TrackedDeviceList) list;
        TrackedDevice contact = contacts.getByKey(this.contactKey);
        this.tracker.updateLocation(contact, this.location);
        // The location event is sent even when updateLocation skipped an unchanged fix.
        this.tracker.locationEvents.onNext(new MarkedTrackedItem(contact, contacts.indexOf(contact)));
    }
}
