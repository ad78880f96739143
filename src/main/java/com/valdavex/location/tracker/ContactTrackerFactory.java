/*
 * Assembles a ContactTracker from the locator's device store, history DAO, user store and a
 * geocoder holder, plus the contact and history APIs, building a new tracker on each get.
 */
package com.valdavex.location.tracker;

final class ContactTrackerFactory implements Lazy.Supplier<ContactTracker> {

    private final AppComponent component;

    ContactTrackerFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final ContactTracker get() {
        ServiceLocator locator = component.serviceLocator;

        return new ContactTracker(
                locator.getDeviceStore(),
                locator.historyDaoHolder.get(),
                new GeocoderHolder(locator),
                locator.getUserStore(),
                component.getApi().contactApi.get(),
                component.getApi().historyApi()
        );
    }
}
