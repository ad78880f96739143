/*
 * Creates LocationHistoryApi from the owner's rxRetrofit, so location uploads and history reads
 * use the authenticated client.
 */
package com.valdavex.location.tracker;

final class LocationHistoryApiProvider implements Lazy.Supplier {

    private final ApiProvider owner;

    LocationHistoryApiProvider(ApiProvider owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return this.owner.rxRetrofit.get().create(LocationHistoryApi.class);
    }
}
