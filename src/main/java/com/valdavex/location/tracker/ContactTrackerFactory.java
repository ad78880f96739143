package com.valdavex.location.tracker;

final class ContactTrackerFactory implements Lazy.Supplier<ContactTracker> {

    private final AppComponent2 component;

    ContactTrackerFactory(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final ContactTracker get() {
        ServiceLocator locator = component.serviceLocator;
        // Each call makes its own LocationSource, and so its own LocationClient.
        LocationSource source = new LocationSource(component.context);

        // getApi() on first use builds the API from remote config.
        return new ContactTracker(
                locator.getDeviceStore(),
                locator.trackerStore.get(),
                source,
                locator.getUserStore(),
                component.getApi().contactApi.get(),
                component.getApi().historyApi()
        );
    }
}
