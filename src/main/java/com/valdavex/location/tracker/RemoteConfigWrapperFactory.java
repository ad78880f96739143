/*
 * Wraps the component's lazily created Firebase remote config in a RemoteConfigWrapper, building a
 * new wrapper on each get call.
 */
package com.valdavex.location.tracker;

final class RemoteConfigWrapperFactory implements Lazy.Supplier<RemoteConfigWrapper> {

    private final AppComponent component;

    RemoteConfigWrapperFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final RemoteConfigWrapper get() {
        return new RemoteConfigWrapper(component.firebaseRemoteConfig.get());
    }
}
