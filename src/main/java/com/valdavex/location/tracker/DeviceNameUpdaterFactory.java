/*
 * Supplies a DeviceNameUpdater wired to the component's credentials and its provider's account
 * API, building a new one on each get call.
 */
package com.valdavex.location.tracker;

final class DeviceNameUpdaterFactory implements Lazy.Supplier<DeviceNameUpdater> {

    private final AppComponent component;

    DeviceNameUpdaterFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final DeviceNameUpdater get() {
        return new DeviceNameUpdater(
                component.getCredentials(),
                component.getApi().accountApi()
        );
    }
}
