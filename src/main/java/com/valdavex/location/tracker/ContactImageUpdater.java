/*
 * Rx callback that takes the current device list and sets a new picture on the device with the
 * stored key. It then saves that device and notifies listeners of the change.
 */
package com.valdavex.location.tracker;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class ContactImageUpdater implements Action1<TrackedDeviceList> {
    private final ContactTracker store;
    private final String key;
    private final Bitmap picture;

    ContactImageUpdater(ContactTracker store, String key, Bitmap picture) {
        this.store = store;
        this.key = key;
        this.picture = picture;
    }

    @Override
    public final void call(TrackedDeviceList list) {
        TrackedDevice device = list.getByKey(key);
        // An unknown key only logs a warning; nothing is saved or notified.
        if (device == null) {
            Logger.warn("Attempted to change image for non existent contact");
            return;
        }
        device.setPhoto(picture);
        store.saveContact(device);
        store.notifyChanged(device, 5);
    }
}
