/*
 * Supplies a new ConnectivityObserver over the component's context each time get is called.
 */
package com.valdavex.location.tracker;

final class ConnectivityFactory implements Lazy.Supplier<ConnectivityObserver> {

    private final AppComponent component;

    ConnectivityFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final ConnectivityObserver get() {
        return new ConnectivityObserver(component.context);
    }
}
