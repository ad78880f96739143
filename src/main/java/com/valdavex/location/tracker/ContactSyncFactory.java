/*
 * Builds the contact-loading Completable used during device setup. Contacts load through the
 * component's contact tracker and results are observed on the given scheduler. On completion,
 * ContactsLoadedAction runs first and ContactSyncAction with the setup prefs second; errors go to
 * ContactsLoadErrorAction.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.Scheduler;
import rx.functions.Func0;

final class ContactSyncFactory implements Func0<Completable> {

    private final DeviceSetupTask setup;
    private final Scheduler scheduler;

    ContactSyncFactory(DeviceSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public final Completable call() {

        return setup.component.getContactTracker().loadContacts()
                .observeOn(scheduler)
                .doOnCompleted(ContactsLoadedAction.INSTANCE)
                .doOnError(ContactsLoadErrorAction.INSTANCE)
                .doOnCompleted(new ContactSyncAction(setup.prefs));
    }
}
