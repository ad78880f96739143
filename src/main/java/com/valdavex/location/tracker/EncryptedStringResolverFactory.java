/*
 * Supplies an EncryptedStringResolver built from the component's context; a fresh resolver is
 * created each time get is called.
 */
package com.valdavex.location.tracker;

final class EncryptedStringResolverFactory implements Lazy.Supplier<EncryptedStringResolver> {

    private final AppComponent component;

    EncryptedStringResolverFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final EncryptedStringResolver get() {
        return new EncryptedStringResolver(component.context);
    }
}
