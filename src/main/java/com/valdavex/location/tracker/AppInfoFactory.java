/*
 * Supplies a new AppInfo, backed by an AppInfoSource over the component's context, each time get
 * is called.
 */
package com.valdavex.location.tracker;

final class AppInfoFactory implements Lazy.Supplier<AppInfo> {

    private final AppComponent component;

    AppInfoFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final AppInfo get() {
        return new AppInfo(new AppInfoSource(component.context));
    }
}
