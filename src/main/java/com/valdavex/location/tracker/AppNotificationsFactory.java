/*
 * Supplies a new AppNotifications built from the component's context; each get call creates
 * another instance.
 */
package com.valdavex.location.tracker;

final class AppNotificationsFactory implements Lazy.Supplier<AppNotifications> {

    private final AppComponent component;

    AppNotificationsFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final AppNotifications get() {
        return new AppNotifications(component.context);
    }
}
