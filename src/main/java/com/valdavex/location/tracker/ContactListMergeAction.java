/*
 * Reconciles the local tracked list with the contact list returned by the server. Local devices
 * whose key is missing from the server data are removed first, then server contacts missing
 * locally are converted and added; both steps go through the tracker, so storage writes and events
 * follow.
 */
package com.valdavex.location.tracker;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

final class ContactListMergeAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDeviceList contacts;

    ContactListMergeAction(ContactTracker tracker, TrackedDeviceList contacts) {
        this.tracker = tracker;
        this.contacts = contacts;
    }

    public final void call(Object list) {
        List<Contact> contacts = (List<Contact>) list;

        Logger.info("Merging %d contacts from server with %d current contacts", contacts.size(), this.contacts.size());
        // Server contacts are indexed by relation key, so each local device needs only one map
        // lookup.
        Map<String, Contact> contactsMap = ListIndexer.indexBy(contacts, RelationKeySelector.INSTANCE);
        // iterate over a copy, removeContact modifies the current list
        for (TrackedDevice device : ListCopier.copy(this.contacts)) {
            if (!contactsMap.containsKey(device.key)) {
                this.tracker.removeContact(this.contacts, device);
                Logger.debug("Removed extra contact %s", device.displayName);
            }
        }

        for (Contact contact : contacts) {
            // The check runs against the local list as it stands after removals and earlier
            // additions, so a server list that repeats a key adds that contact only once.
            if (!this.contacts.containsKey(contact.relationKey)) {
                TrackedDevice device = contact.toContact();
                this.tracker.addContact(this.contacts, device);
                Logger.debug("Added missing contact %s", device.displayName);
            }
        }
    }
}
