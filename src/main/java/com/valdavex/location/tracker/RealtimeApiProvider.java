package com.valdavex.location.tracker;

final class RealtimeApiProvider implements Lazy.Supplier {

    private final ApiProvider owner;

    RealtimeApiProvider(ApiProvider owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        // Realtime calls also use rxRetrofit, so TokenAuthenticator applies to them.
        return this.owner.rxRetrofit.get().create(RealtimeApi.class);
    }
}
