/*
 * An action applied to an emitted TrackedDeviceList. It looks up the contact by the key given at
 * construction. When the color differs, it sets the new color, saves the contact through the
 * ContactTracker and notifies with code 4. A missing contact or an unchanged color is only logged.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Sets a contact's color on the emitted contact list.
 */
public final class ChangeContactColorAction implements Action1 {
    private final ContactTracker contactStore;
    private final String contactKey;
    private final int color;

    public ChangeContactColorAction(ContactTracker contactStore, String contactKey, int color) {
        this.contactStore = contactStore;
        this.contactKey = contactKey;
        this.color = color;
    }

    @Override
    public final void call(Object o) {
        TrackedDevice contact = ((TrackedDeviceList) o).getByKey(contactKey);
        if (contact == null) {
            Logger.warn("Attempted to change color for non existent contact");
        } else if (contact.color == color) {
            Logger.debug("Contact color has not changed");
        } else {
            contact.color = color;
            contactStore.saveContact(contact);
            // Listeners are told only after the save has been requested.
            contactStore.notifyChanged(contact, 4);
        }
    }
}
