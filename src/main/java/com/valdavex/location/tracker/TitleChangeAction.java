package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Sets a contact's display name; the title change code is 1.
 */
public final class TitleChangeAction implements Action1 {
    private final ContactTracker tracker;
    private final String key;
    private final String title;

    public TitleChangeAction(ContactTracker parent, String key, String title) {
        this.tracker = parent;
        this.key = key;
        this.title = title;
    }

    public final void call(Object er) {
        TrackedDevice cnt = ((TrackedDeviceList) er).getByKey(this.key);

        if (cnt == null) {
            Logger.warn("Trying to change title for non existent contact");
            return;
        }

        // An equal title means no write and no event.
        if (cnt.displayName.equals(this.title)) {
            Logger.debug("Contact title has not changed");
            return;
        }

        cnt.displayName = this.title;
        // drop the cached parsed name so it is rebuilt from the new title
        final Lazy f = cnt.parsedName;
        // The lock is skipped when nothing is cached; the reset itself runs under the lock.
        if (f.value != null) {
            synchronized (f.lock) {
                f.value = null;
            }
        }

        this.tracker.saveContact(cnt);
        this.tracker.notifyChanged(cnt, 1);
    }
}
