/*
 * Renames the contact with the captured key in the delivered list. Unknown keys and unchanged
 * titles are ignored; otherwise the name is set, the cached parsed name is cleared, the contact is
 * saved and change code 1 is published.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class TitleChangeAction implements Action1 {
    private final ContactTracker tracker;
    private final String key;
    private final String title;

    public TitleChangeAction(ContactTracker tracker, String key, String title) {
        this.tracker = tracker;
        this.key = key;
        this.title = title;
    }

    public final void call(Object list) {
        TrackedDevice contact = ((TrackedDeviceList) list).getByKey(this.key);

        if (contact == null) {
            Logger.warn("Trying to change title for non existent contact");
            return;
        }

        if (contact.displayName.equals(this.title)) {
            Logger.debug("Contact title has not changed");
            return;
        }

        contact.displayName = this.title;
        // drop the cached parsed name so it is rebuilt from the new title
        final Lazy<ContactLabel> parsedName = contact.parsedName;
        // The null check outside the lock skips locking when nothing is cached, and the reset
        // itself runs under the holder's lock.
        if (parsedName.value != null) {
            synchronized (parsedName.lock) {
                parsedName.value = null;
            }
        }

        this.tracker.saveContact(contact);
        this.tracker.notifyChanged(contact, 1);
    }
}
