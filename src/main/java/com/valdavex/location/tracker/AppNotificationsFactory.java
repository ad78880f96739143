package com.valdavex.location.tracker;

final class AppNotificationsFactory implements Lazy.Supplier<AppNotifications> {

    private final AppComponent2 component;

    AppNotificationsFactory(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final AppNotifications get() {
        // Builds a new AppNotifications from the component context on each call.
        return new AppNotifications(component.context);
    }
}
