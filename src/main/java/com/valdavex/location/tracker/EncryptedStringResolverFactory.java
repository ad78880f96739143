package com.valdavex.location.tracker;

final class EncryptedStringResolverFactory implements Lazy.Supplier<EncryptedStringResolver> {

    private final AppComponent2 component;

    EncryptedStringResolverFactory(AppComponent2 component) {
        this.component = component;
    }

    @Override
    public final EncryptedStringResolver get() {
        // Reads component.context at call time, after the component constructor has set it.
        return new EncryptedStringResolver(component.context);
    }
}
